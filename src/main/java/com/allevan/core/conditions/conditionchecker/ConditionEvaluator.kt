package com.allevan.core.conditions.conditionchecker

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement

/**
 * A condition evaluator evaluates an individual clause/condition and returns whether it passed.
 *
 * Additional context or parameters are passed via the [params] argument
 */
interface ConditionEvaluator {
  fun checkFlow(params: JsonElement?): Flow<Boolean>
  /**
   * Params may be null; each implementation decides whether null is an error or ignored.
   */
  fun check(params: JsonElement?): Boolean
}

typealias ConditionChecker = ConditionEvaluator
