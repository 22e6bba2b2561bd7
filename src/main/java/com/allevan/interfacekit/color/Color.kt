/*
 * Holds a light-mode color value and an optional dark-mode value, serialized through
 * ColorSerializer.
 */
package com.allevan.interfacekit.color

import kotlinx.serialization.Serializable

@Serializable(ColorSerializer::class)
data class Color(
    val light: Int,
    val dark: Int?
)
