/*
 * Gives a checkable view its normal and selected colours and combines them into a checked-state
 * ColorStateList. Each colour is looked up by resolveColor under this group's level path plus a
 * leaf name, falling back to the subclass default.
 */
package com.allevan.interfacekit.color

import android.content.res.ColorStateList
import com.allevan.interfacekit.resolveColor
import com.allevan.toolkit.AppHolder

abstract class CheckableColors(parent: ColorGroup) : ColorGroup(parent) {
    abstract fun normalDefault(): Color

    val normalColor: Int get() = resolveColor(AppHolder.app, getLevels("normal"), normalDefault())

    abstract fun selectedDefault(): Color
    /**
     * The leaf is "selected", but it is paired with state_checked below.
     */
    val selectedColor: Int get() = resolveColor(AppHolder.app, getLevels("selected"), selectedDefault())

    val colorStateList: ColorStateList
        get() {
            // The negated attribute matches every unchecked state, so the pair covers all states.
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            )
            val colors = intArrayOf(normalColor, selectedColor)

            return ColorStateList(states, colors)
        }
}
