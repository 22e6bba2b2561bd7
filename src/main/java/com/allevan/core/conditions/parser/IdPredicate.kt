/*
 * Leaf of a predicate tree that looks up its id in a caller-supplied map of named conditions,
 * returning that condition's flow or invoking its lambda.
 */
package com.allevan.core.conditions.parser

import kotlinx.coroutines.flow.Flow

internal data class IdPredicate(val id: String) : Predicate2 {
    override fun checkFlow(conditionsMap: Map<String, Flow<Boolean>>): Flow<Boolean> {
        // A missing id is an error rather than false, and both evaluation modes throw
        // IllegalStateException.
        val condition = conditionsMap[id]
            ?: throw IllegalStateException("Couldn't find id $id in conditions map")
        return condition
    }

    override fun check(conditionsMap: Map<String, () -> Boolean>): Boolean {
        val predicate = conditionsMap[id]
            ?: throw IllegalStateException("Couldn't find id $id in conditions map")
        return predicate.invoke()
    }

    override fun toString(): String = "Id(id=$id)"
}
