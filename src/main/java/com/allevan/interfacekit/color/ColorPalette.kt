package com.allevan.interfacekit.color

import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * The colours the screens use: the default palette, light or dark after the system mode.
 */
public object ColorPalette {

    /** The palette in use. */
    public val current: Palette get() = Palette

    public object Palette {
        public fun statusBar(): DefaultColors.StatusBar = DefaultColors().statusBar

        @ColorInt
        public fun background(): Int = Defaults.defaultBackground()

        @ColorInt
        public fun textColor(): Int = if (isDarkMode) Color.WHITE else Color.BLACK

        @ColorInt
        public fun imageTint(): Int = textColor()

        public fun colorScheme(): ColorScheme = ColorScheme(background(), textColor())
    }

    public object Defaults {
        @ColorInt
        public fun defaultBackground(): Int = if (isDarkMode) Color.BLACK else Color.WHITE
    }
}
