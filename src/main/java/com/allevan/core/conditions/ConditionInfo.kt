/*
 * Describes one condition entry: which condition it is, by key, its optional raw JSON parameters,
 * and a fallback flag.
 */
package com.allevan.core.conditions

import com.allevan.core.content.ContentBase
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class ConditionInfo(
    val key: Key,
    val params: JsonElement? = null,
    val fallback: Boolean
) {
    @Serializable
    data class Key(
        override val name: String,
        override val version: Int
    ) : ContentBase()
}
