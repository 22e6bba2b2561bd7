/*
 * Extension helpers test ConditionSetHolder items against a ConditionSetChecker, either once or as
 * a flow, and a holder whose conditionSet is null always counts as satisfied.
 */
package com.allevan.core.conditions

import com.allevan.core.conditions.conditionchecker.ConditionSetChecker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Keeps the input order, and an empty collection gives an empty list.
 */
fun <T : ConditionSetHolder> Collection<T>.filterByConditions(
    conditionChecker: ConditionSetChecker,
): List<T> = filter { it.matchesConditions(conditionChecker) }

fun <T : ConditionSetHolder> T.matchesConditions(
    conditionChecker: ConditionSetChecker,
): Boolean = conditionSet?.let(conditionChecker::isSatisfied) ?: true

fun ConditionSetHolder.checkConditionsAsFlow(
    conditionChecker: ConditionSetChecker,
): Flow<Boolean> = conditionSet?.let(conditionChecker::observeSatisfied) ?: flowOf(true)
