/*
 * Small theme helpers: one forces full alpha on a colour int, and one reads night mode from the
 * resolved Context's configuration.
 */
package com.allevan.interfacekit.color

import android.content.Context
import android.content.res.Configuration
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers

/**
 * For example, 0x00123456 becomes 0xFF123456. The RGB bits are kept.
 */
val Int.withOpaqueAlpha: Int get() = this or 0xFF000000.toInt()

val isDarkMode: Boolean get() {
    val context = Resolvers.unwrap(AppHolder.app.resolve(Context::class, Unit, Params())) as Context

    // Masks to the night bits only. UI_MODE_NIGHT_UNDEFINED falls to else and counts as light
    // mode.
    return when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        Configuration.UI_MODE_NIGHT_NO -> false
        Configuration.UI_MODE_NIGHT_YES -> true
        else -> false
    }
}

/** [withOpaqueAlpha] as a function. */
fun Int.withOpaqueAlpha(): Int = withOpaqueAlpha

/**
 * The theme helpers in object form.
 */
object ThemeUtils {
    fun isDarkMode(): Boolean = isDarkMode
}
