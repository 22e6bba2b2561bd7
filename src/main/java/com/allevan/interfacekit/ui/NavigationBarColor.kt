package com.allevan.interfacekit.ui

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.versionprovider.VersionProvider

/**
 * Will apply the [color] to the navigation bar in this [android.app.Activity]
 */
fun Activity?.applyNavigationBarColorToActivity(@ColorInt color: Int) {
    this?.window.applyNavigationBarColorToWindow(color)
}

/**
 * Will apply the [color] to the navigation bar in this [android.app.Dialog]
 */
fun Dialog?.applyNavigationBarColorToDialog(@ColorInt color: Int) {
    this?.window.applyNavigationBarColorToWindow(color)
}

/**
 * Will apply the [color] to the navigation bar in the hosting [android.app.Window]
 */
fun Window?.applyNavigationBarColorToWindow(@ColorInt color: Int) {
    if (this == null)
        return

    val luminance = ColorUtils.calculateLuminance(color)
    // Luminance below 0.5 is treated as dark, so light-bar icons are cleared; black (0.0) is dark,
    // white (1.0) is light.
    val isDarkColor = luminance < 0.5
    val flags = if (isDarkColor) 0 else View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR

    val versionProvider = Resolvers.getInstance(
        AppHolder.app.resolve(VersionProvider::class, Unit, Params(*arrayOf()))
    ) as VersionProvider

    if (versionProvider.sdkVersion > Build.VERSION_CODES.Q) {
        // The mask limits the change to the light navigation bar bit; nothing happens when
        // insetsController is null.
        insetsController?.setSystemBarsAppearance(flags, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
    } else {
        // This replaces every visibility flag already set on the decor view, and a light color
        // also makes the status bar icons dark.
        decorView.systemUiVisibility = if (isDarkColor) {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }
    navigationBarColor = color
}

private const val ARG_SHOULD_COLOR_NAVIGATION_BAR = "shouldColorNavigationBar"

/**
 * Defaults to true when there are no arguments or the key is absent.
 */
var Fragment.shouldColorNavigationBar: Boolean
    get() = arguments?.getBoolean(ARG_SHOULD_COLOR_NAVIGATION_BAR, true) ?: true
    /**
     * Stores in the Fragment's arguments whether it should color the navigation bar.
     */
    set(value) {
        // Arguments are created and attached when missing, so the flag is stored with them.
        val temporaryArguments = arguments ?: Bundle().also { arguments = it }
        temporaryArguments.putBoolean(ARG_SHOULD_COLOR_NAVIGATION_BAR, value)
    }
