/*
 * Contract for a condition tree that can be evaluated reactively over flows or once over lambdas.
 */
package com.allevan.core.conditions.parser

import kotlinx.coroutines.flow.Flow

interface Predicate2 {
    fun checkFlow(conditionsMap: Map<String, Flow<Boolean>>): Flow<Boolean>
    fun check(conditionsMap: Map<String, () -> Boolean>): Boolean
}

typealias Predicate = Predicate2
