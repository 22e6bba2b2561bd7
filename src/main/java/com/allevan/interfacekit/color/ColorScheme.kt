package com.allevan.interfacekit.color

import androidx.annotation.ColorInt

/**
 * Colours of a toolbar or section: its background and what is drawn on it.
 */
public class ColorScheme(
    @ColorInt public val background: Int,
    @ColorInt public val onBackground: Int,
)
