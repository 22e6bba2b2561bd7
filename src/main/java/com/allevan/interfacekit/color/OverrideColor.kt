/*
 * Holds optional light and dark color strings; absent fields decode as null.
 */
package com.allevan.interfacekit.color

import kotlinx.serialization.Serializable

@Serializable
data class OverrideColor(
    val light: String? = null,
    val dark: String? = null
)
