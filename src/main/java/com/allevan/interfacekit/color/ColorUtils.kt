package com.allevan.interfacekit.color

import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.logging.debug

// Turns RRGGBBAA (with or without a leading '#') into Android's #AARRGGBB
fun String.parseColor(): Int {
    // Length 8 means no '#', 9 means with '#'. Any other length, such as six-digit RRGGBB, becomes
    // opaque white without logging.
    return if (this.length in 8..9) {
        val before = this.dropLast(2)
        val after = this.takeLast(2)
        // Example: "FF000080" gives "#80FF0000".
        val hex = if (!this.startsWith("#")) {
            "#$after$before"
        } else {
            "#$after${before.drop(1)}"
        }

        // Bad hex digits are logged and then fall back to opaque white.
        try {
            return android.graphics.Color.parseColor(hex)
        } catch (throwable: Throwable) {
            AppHolder.app.logger.debug("Couldn't parse color \"$hex\"", throwable = throwable)
        }

        android.graphics.Color.parseColor("#FFFFFFFF")
    } else {
        android.graphics.Color.parseColor("#FFFFFFFF")
    }
}

fun Color.resolveForTheme(): Int {
    // A null dark value falls back to light, even in dark mode.
    return if (isDarkMode) {
        dark
    } else {
        null
    } ?: light
}

/** The colour for the current mode, as an Android colour int. */
val Color.androidColor: Int get() = resolveForTheme()

/**
 * The colour helpers in object form.
 */
object ColorUtils {
    /** The colour for the current mode. */
    fun toColorInt(color: Color): Int = color.resolveForTheme()
}
