package com.allevan.core.conditions.parser

internal interface PredicateFactory {
    /**
     * Builds a predicate tree from its string form.
     */
    fun create(predicate: String): Predicate2
}
