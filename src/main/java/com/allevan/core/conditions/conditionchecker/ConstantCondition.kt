/*
 * Adapts a condition that takes no parameters: check and checkFlow ignore params and delegate to
 * evaluate or evaluateFlow.
 */
package com.allevan.core.conditions.conditionchecker

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement

abstract class ConstantCondition : ConditionEvaluator {
  abstract fun evaluate(): Boolean
  abstract fun evaluateFlow(): Flow<Boolean>

  override fun checkFlow(params: JsonElement?): Flow<Boolean> = evaluateFlow()

  override fun check(params: JsonElement?): Boolean = evaluate()
}
