package com.allevan.interfacekit.color.repository

import androidx.annotation.ColorInt
import com.allevan.interfacekit.color.ColorsConfiguration
import com.allevan.interfacekit.color.DefaultColors
import com.allevan.interfacekit.color.OverrideStatusBar

interface ColorRepository {

    /**
     * Callers set this before reading colors or overrides.
     */
    fun setConfiguration(configuration: ColorsConfiguration)

    val defaultColors: DefaultColors

    /** Returns the status bar override found under the given levels of the theme, if any. */
    fun getOverrideStatusBar(levels: List<String>): OverrideStatusBar?

    /** Returns the override color found under the given levels of the theme, if any. */
    @ColorInt
    fun getOverrideColorValue(levels: List<String>): Int?
}
