/*
 * A serializable pairing of a predicate string with condition entries keyed by name.
 */
package com.allevan.core.conditions

import kotlinx.serialization.Serializable

@Serializable
data class ConditionSet(
    val predicate: String,
    val conditions: Map<String, ConditionInfo>,
)
