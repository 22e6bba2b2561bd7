/*
 * Gives a button its normal and pressed colours and combines them into a pressed-state
 * ColorStateList. Each colour is looked up by resolveColor under this group's level path plus a
 * leaf name, falling back to the subclass default.
 */
package com.allevan.interfacekit.color

import android.content.res.ColorStateList
import com.allevan.interfacekit.resolveColor
import com.allevan.toolkit.AppHolder

abstract class ButtonColors(parent: ColorGroup) : ColorGroup(parent) {
    abstract fun normalDefault(): Color
    /**
     * The getter runs on every read, so the value follows the current theme rather than being
     * cached.
     */
    val normalColor: Int get() = resolveColor(AppHolder.app, getLevels("normal"), normalDefault())

    abstract fun pressedDefault(): Color
    val pressedColor: Int get() = resolveColor(AppHolder.app, getLevels("pressed"), pressedDefault())

    val colorStateList: ColorStateList
        get() {
            // The negated attribute matches any state without pressed, so the two entries between
            // them cover every state.
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_pressed)
            )
            val colors = intArrayOf(normalColor, pressedColor)

            return ColorStateList(states, colors)
        }
}
