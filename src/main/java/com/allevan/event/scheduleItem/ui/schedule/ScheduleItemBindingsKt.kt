package com.allevan.event.scheduleItem.ui.schedule

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import com.allevan.event.colors.ColorPalettes
import com.allevan.event.databinding.CardWithFooterBinding
import com.allevan.event.databinding.DividedItemBinding
import com.allevan.event.textstyle.TextStylePalettes
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.ui.setShadowColor

internal fun CardWithFooterBinding.bindItem() {
    // Binding applies styling only; no item data is set here.
    styleItem()
}

internal fun DividedItemBinding.bindTimeItem() {
    styleTimeItem()
}

internal fun CardWithFooterBinding.styleItem() {
    // Palettes are read on every call, so each bind picks up the current colors and fonts.
    val colors = ColorPalettes.get().scheduleItem
    val font = TextStylePalettes.get().schedule.scheduleItem

    // Each call replaces the content background with a new solid-color drawable.
    content.background = GradientDrawable().apply { setColor(colors.background.primary) }

    scheduleItemCard.strokeColor = colors.border
    scheduleItemCard.setShadowColor(colors.shadow)

    with(footerBinding) {
        avatar.setStrokeColor(ColorStateList.valueOf(colors.avatarBorder.color))

        tvItemName.setTextColor(colors.name)
        tvItemName.applyTextViewFont(font.name)

        tvItemStage.setTextColor(colors.stage)
        tvItemStage.applyTextViewFont(font.stage)

        tvItemTime.setTextColor(colors.time)
        tvItemTime.applyTextViewFont(font.time)

        image.setColorFilter(colors.icon.color)
    }
}

internal fun DividedItemBinding.styleTimeItem() {
    val colors = ColorPalettes.get().scheduleTime

    time.setTextColor(colors.text)
    time.applyTextViewFont(TextStylePalettes.get().schedule.scheduleTime.label)

    // Tints the existing divider backgrounds, so both dividers must have a non-null background.
    topDivider.background.setTint(colors.topDivider)
    bottomDivider.background.setTint(colors.bottomDivider)
}
