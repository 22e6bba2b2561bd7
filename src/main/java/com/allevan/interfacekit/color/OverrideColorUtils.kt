/*
 * Parses an OverrideColor's dark string in dark mode. When it is not in dark mode, or dark is
 * unset, it uses the light string instead. It returns null when neither string is set.
 */
package com.allevan.interfacekit.color

fun OverrideColor.resolveOverride(): Int? {
    return if (isDarkMode) {
        dark?.let(String::parseColor)
    } else {
        null
    } ?: light?.let(String::parseColor)
}

/**
 * The override helper in object form.
 */
object OverrideColorUtils {
    fun resolveOverride(color: OverrideColor): Int? = color.resolveOverride()
}
