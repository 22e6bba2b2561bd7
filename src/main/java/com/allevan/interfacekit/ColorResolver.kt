/*
 * Looks up colour overrides for a list of levels in the ColorRepository bound in the app's
 * resolver, falling back to the caller's default. Both extensions resolve the repository again on
 * every call. The top-level functions forward to them for callers that pass the app explicitly.
 * @JvmName gives each forwarding function a distinct JVM name, because it has the same JVM
 * signature as the extension it forwards to.
 */
package com.allevan.interfacekit

import com.allevan.interfacekit.color.Color
import com.allevan.interfacekit.color.ColorUtils
import com.allevan.interfacekit.color.DefaultColors
import com.allevan.interfacekit.color.repository.ColorRepository
import com.allevan.toolkit.appinstance.AppInstance
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers

fun AppInstance.resolveColor(levels: List<String>, defaultColor: Color): Int {
    val colorRepository: ColorRepository = Resolvers.requireInstance(resolveBinding(ColorRepository::class, Unit, Params()))
    val overrideColor = colorRepository.getOverrideColorValue(levels)
    // The override already comes back as a colour int; only the default needs converting through
    // ColorUtils.
    return overrideColor ?: ColorUtils.toColorInt(defaultColor)
}

fun AppInstance.resolveStatusBarColor(levels: List<String>, defaultStatusBarColor: DefaultColors.StatusBar): DefaultColors.StatusBar {
    val colorRepository: ColorRepository = Resolvers.requireInstance(resolveBinding(ColorRepository::class, Unit, Params()))
    val overrideColor = colorRepository.getOverrideStatusBar(levels)
    // Each half falls back separately: an override with light set and dark null yields
    // StatusBar(override light, default dark), and no override at all returns the default object
    // itself.
    return overrideColor?.run { DefaultColors.StatusBar(light ?: defaultStatusBarColor.light, dark ?: defaultStatusBarColor.dark) } ?: defaultStatusBarColor
}

/** [AppInstance.resolveColor] with the app as first argument. */
@JvmName("resolveColorOf")
fun resolveColor(app: AppInstance, levels: List<String>, defaultColor: Color): Int =
    app.resolveColor(levels, defaultColor)

/** [AppInstance.resolveStatusBarColor] with the app as first argument. */
@JvmName("resolveStatusBarColorOf")
fun resolveStatusBarColor(app: AppInstance, levels: List<String>, defaultStatusBarColor: DefaultColors.StatusBar): DefaultColors.StatusBar =
    app.resolveStatusBarColor(levels, defaultStatusBarColor)
