/*
 * Radio-button row for one reminder interval, styled from the current event palette and text
 * styles when it is built. bind sets its label, checked state and matching tint, and reports the
 * interval's minutes through the given callback on click.
 */
package com.allevan.event.reminders.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.RadioGroup
import com.google.android.material.radiobutton.MaterialRadioButton
import com.allevan.event.colors.EventColors
import com.allevan.event.textstyle.EventTextStyles
import com.allevan.interfacekit.common.onClick
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.ui.dpToPx

class ReminderIntervalOptionView(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialRadioButton(context, attrs) {

    private val colorPalette = EventColors.current.reminderOption
    private val textStyle = EventTextStyles.current

    private val checkedTintColor = colorPalette.checkedTint
    private val uncheckedTintColor = colorPalette.uncheckedTint

    init {
        setTextColor(colorPalette.text)
        applyTextViewFont(textStyle.reminderOption)

        // RadioGroup.LayoutParams let the view be added directly to a RadioGroup.
        layoutParams = RadioGroup.LayoutParams(context, attrs)
        val padding = 12.dpToPx()
        setPadding(padding, padding, padding, padding)
    }

    fun bind(interval: ReminderIntervalViewData, checked: Boolean, onOptionSelected: (Int) -> Unit) {
        text = interval.text
        setChecked(checked)
        // ColorStateList.valueOf holds one color, so the tint is not refreshed on later checks.
        // Rebind to update it.
        buttonTintList = ColorStateList.valueOf(if (isChecked) checkedTintColor else uncheckedTintColor)

        onClick { onOptionSelected(interval.minutes) }
    }
}
