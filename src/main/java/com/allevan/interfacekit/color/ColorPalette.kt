package com.allevan.interfacekit.color

import com.allevan.interfacekit.resolveColor
import com.allevan.toolkit.AppHolder

/**
 * Root of the colour tree. Each colour is read from the theme's override tree by its levels
 * (e.g. `main, topBar, background`) and falls back to [DefaultColors]; values are resolved again
 * on every read, so they follow the content and the dark mode in use.
 */
object ColorPalette : ColorGroup() {
    override val levelName: String = "main"

    /** The screen colours of the theme in use. */
    val current: MainColors get() = MainColors(this)

    fun current(): MainColors = current

    /** The widget collections' colours. */
    fun widgets(): WidgetColors = WidgetColors(this)

    /** The app's main screen colours: background, text, image tint, status bar and top bar. */
    class MainColors(parent: ColorGroup) : ScreenColors(parent) {
        override val levelName: String = "screen"

        fun background(): Int = backgroundColor
        fun statusBar(): DefaultColors.StatusBar = statusBarColor
        fun colorScheme(): ColorScheme = newSection()
        fun textColor(): Int = resolveColor(AppHolder.app, getLevels("text"), defaultColors.screen.text)
        fun imageTint(): Int = resolveColor(AppHolder.app, getLevels("imageTint"), defaultColors.screen.imageTint)
    }

    /** Colours fragments use before any screen sets its own. */
    object Defaults {
        fun defaultBackground(): Int = current.backgroundColor
    }
}
