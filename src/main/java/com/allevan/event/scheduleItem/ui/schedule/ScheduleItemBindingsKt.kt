/*
 * Styles schedule list rows with the current EventColors and EventTextStyles themes: event cards
 * with a footer, and time separator rows with a label between two dividers. bindItem and
 * bindTimeItem only forward to these styling functions. Colors and fonts are read from current on
 * every call, so rebinding a row applies whatever theme is active at that moment.
 */
package com.allevan.event.scheduleItem.ui.schedule

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import com.allevan.event.colors.EventColors
import com.allevan.event.databinding.CardWithFooterBinding
import com.allevan.event.databinding.DividedItemBinding
import com.allevan.event.textstyle.EventTextStyles
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.ui.setShadowColor

internal fun CardWithFooterBinding.bindItem() {
    styleItem()
}

internal fun DividedItemBinding.bindTimeItem() {
    styleTimeItem()
}

internal fun CardWithFooterBinding.styleItem() {
    val colors = EventColors.current.scheduleItem
    val font = EventTextStyles.current.schedule

    // A new GradientDrawable replaces the content background on each call, giving a flat fill in
    // the item background color.
    content.background = GradientDrawable().apply { setColor(colors.background) }

    card.strokeColor = colors.border
    card.setShadowColor(colors.shadow)

    with(footerBinding) {
        avatar.setStrokeColor(ColorStateList.valueOf(colors.avatarBorder))

        title.setTextColor(colors.name)
        title.applyTextViewFont(font.itemName)

        subtitle.setTextColor(colors.stage)
        subtitle.applyTextViewFont(font.itemStage)

        detail.setTextColor(colors.time)
        detail.applyTextViewFont(font.itemTime)

        image.setColorFilter(colors.icon)
    }
}

internal fun DividedItemBinding.styleTimeItem() {
    val colors = EventColors.current.scheduleTime

    label.setTextColor(colors.text)
    label.applyTextViewFont(EventTextStyles.current.schedule.time)

    // The dividers' existing background drawables are tinted in place, so each divider needs a
    // background set before this runs.
    topDivider.background.setTint(colors.topDivider)
    bottomDivider.background.setTint(colors.bottomDivider)
}
