/*
 * Binary node that joins two subpredicates with AND or OR, evaluating both children recursively
 * against the same map.
 */
package com.allevan.core.conditions.parser

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

internal data class LogicPredicate(val left: Predicate2, val op: LogicOperator, val right: Predicate2) : Predicate2 {
    override fun checkFlow(conditionsMap: Map<String, Flow<Boolean>>): Flow<Boolean> {
        val flows = listOf(
            left.checkFlow(conditionsMap),
            right.checkFlow(conditionsMap)
        ).toTypedArray()
        // combine emits only after both child flows have emitted once, then recomputes on every
        // later emission from either side.
        return combine(*flows) { values: Array<Boolean> ->
            when (op) {
                LogicOperator.AND -> values.all { it }
                LogicOperator.OR -> values.any { it }
            }
        }
    }

    override fun check(conditionsMap: Map<String, () -> Boolean>): Boolean {
        return when(op){
            // Kotlin's && and || short-circuit, so right, and its id lookup, runs only when left
            // doesn't settle the result.
            LogicOperator.AND -> left.check(conditionsMap) && right.check(conditionsMap)
            LogicOperator.OR -> left.check(conditionsMap) || right.check(conditionsMap)
        }
    }

    override fun toString(): String = "Logic(left=$left, op=$op, right=$right)"
}
