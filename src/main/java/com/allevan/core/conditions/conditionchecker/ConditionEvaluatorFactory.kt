package com.allevan.core.conditions.conditionchecker

import com.allevan.core.conditions.ConditionInfo
import kotlinx.serialization.json.JsonElement

/**
 * This factory is responsible for creating an instance of the corresponding [ConditionEvaluator] for
 * [key]. Additional parameters can be specified in [metadata] json.
 */
interface ConditionEvaluatorFactory {
  /**
   * Returns null when no evaluator can be created for the key, rather than throwing.
   */
  fun create(key: ConditionInfo.Key, metadata: JsonElement): ConditionEvaluator?
}

typealias ConditionResolver = ConditionEvaluatorFactory
