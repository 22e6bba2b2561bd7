package com.allevan.interfacekit.color

import com.allevan.interfacekit.resolveColor
import com.allevan.toolkit.AppHolder

/**
 * Colours of a section under [parent] (a toolbar by default): levels `<parent…>, <levelName>,
 * background|onBackground`, falling back to the default palette's top bar.
 */
open class ColorScheme(parent: ColorGroup, override val levelName: String = "topBar") : ColorGroup(parent) {
    val background: Int get() = resolveColor(AppHolder.app, getLevels("background"), defaultColors.topBar.background)
    val onBackground: Int get() = resolveColor(AppHolder.app, getLevels("onBackground"), defaultColors.topBar.onBackground)
}
