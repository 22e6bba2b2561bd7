/*
 * Pairs the default colors with an optional raw JSON override, which input may omit.
 */
package com.allevan.interfacekit.color

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class ColorTheme(
    val default: DefaultColors,
    val override: JsonObject? = null
)
