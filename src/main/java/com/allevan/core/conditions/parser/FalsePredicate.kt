package com.allevan.core.conditions.parser

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * A predicate that always returns false.
 *
 * Used as the default fallback when a predicate expression cannot be parsed.
 */
class FalsePredicate : Predicate {
  override fun checkFlow(conditionsMap: Map<String, Flow<Boolean>>) = flowOf(false)

  /**
   * Both forms ignore the conditions map, so even an empty map gives false.
   */
  override fun check(conditionsMap: Map<String, () -> Boolean>) = false
}
