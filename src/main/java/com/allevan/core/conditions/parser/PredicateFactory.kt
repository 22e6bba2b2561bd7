/*
 * Contract for turning a condition string into a Predicate2 tree, also available under the alias
 * PredicateParser.
 */
package com.allevan.core.conditions.parser

interface PredicateFactory {
    fun create(predicate: String): Predicate2
}

typealias PredicateParser = PredicateFactory
