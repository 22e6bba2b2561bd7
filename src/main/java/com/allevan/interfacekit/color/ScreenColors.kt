/*
 * Screen-level colour group. Background and status bar values are resolved under this group's
 * level path, falling back to shared defaults that subclasses can replace through the open default
 * methods.
 */
package com.allevan.interfacekit.color

import com.allevan.interfacekit.resolveColor
import com.allevan.interfacekit.resolveStatusBarColor
import com.allevan.toolkit.AppHolder

abstract class ScreenColors(parent: ColorGroup) : ColorGroup(parent) {
    open fun defaultBackground(): Color {
        return defaultColors.screen.background
    }

    val backgroundColor: Int get() = resolveColor(AppHolder.app, getLevels("background"), defaultBackground())

    open fun defaultStatusBar(): DefaultColors.StatusBar {
        return defaultColors.statusBar
    }

    /**
     * Like backgroundColor, this is recomputed on each read, so theme changes show up.
     */
    val statusBarColor: DefaultColors.StatusBar
        get() =
            resolveStatusBarColor(
                AppHolder.app,
                getLevels("statusBar"),
                defaultStatusBar()
            )

    /**
     * Passes this group to ColorScheme.
     */
    open fun newSection(): ColorScheme = ColorScheme(this)
}
