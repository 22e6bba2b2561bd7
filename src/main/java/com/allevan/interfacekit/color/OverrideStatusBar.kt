/*
 * Holds optional status bar styles for light and dark modes; missing entries decode as null.
 */
package com.allevan.interfacekit.color

import kotlinx.serialization.Serializable

@Serializable
data class OverrideStatusBar(
    val light: DefaultColors.StatusBar.Style? = null,
    val dark: DefaultColors.StatusBar.Style? = null
)
