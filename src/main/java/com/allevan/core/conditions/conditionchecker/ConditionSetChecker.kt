package com.allevan.core.conditions.conditionchecker

import com.allevan.core.conditions.ConditionSet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonElement

/**
 * A condition set checker returns whether a given condition set is satisfied.
 */
interface ConditionSetChecker {
  /**
   * Evaluates the [conditionSet] to see if it is satisfied.
   */
  fun observeSatisfied(conditionSet: ConditionSet): Flow<Boolean>

  fun isSatisfied(conditionSet: ConditionSet): Boolean

  /**
   * Mutable and nullable, so any holder of the checker can replace the metadata or clear it.
   */
  val metadataState: MutableStateFlow<JsonElement?>
}
