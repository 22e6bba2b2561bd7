/*
 * Builds a condition evaluator for a key by resolving ConditionEvaluator with empty Params, and
 * passes the metadata JSON into its state when the result is a MetadataQueryCondition.
 */
package com.allevan.core.conditions.conditionchecker

import com.allevan.core.conditions.ConditionInfo
import com.allevan.core.conditions.MetadataQueryCondition
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.requireResolved
import com.allevan.toolkit.logging.debug
import kotlinx.serialization.json.JsonElement

class ConditionEvaluatorFactoryImpl : ConditionEvaluatorFactory {
  override fun create(key: ConditionInfo.Key, metadata: JsonElement): ConditionEvaluator? {
    // Checking if it was possible to create the condition.
    return try {
      (requireResolved(AppHolder.app.resolve(ConditionEvaluator::class, key, Params())) as ConditionEvaluator).also {
        (it as? MetadataQueryCondition)?.state?.value = metadata
      }
    } catch (e: Throwable) {
      // Any Throwable from resolving or casting ends here, so callers get null instead of an
      // exception.
      AppHolder.app.log.debug("Condition was not resolved for $key: ${e.message}")
      null
    }
  }
}
