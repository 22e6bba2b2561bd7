/*
 * Negates a single child predicate in both evaluation modes and passes the child's lookup errors
 * through.
 */
package com.allevan.core.conditions.parser

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal data class NotPredicate(val predicate: Predicate2) : Predicate2 {
    override fun checkFlow(conditionsMap: Map<String, Flow<Boolean>>): Flow<Boolean> {
        val child = predicate.checkFlow(conditionsMap)
        // Each child emission maps to its inverse, one output per input.
        return child.map { !it }
    }

    override fun check(conditionsMap: Map<String, () -> Boolean>): Boolean {
        return !predicate.check(conditionsMap)
    }

    override fun toString(): String = "Not(predicate=$predicate)"
}
