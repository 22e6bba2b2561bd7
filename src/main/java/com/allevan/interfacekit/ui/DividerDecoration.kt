package com.allevan.interfacekit.ui

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

class DividerDecoration(
    @ColorInt tintColor: Int,
    showLast: Boolean,
    fullWidth: Boolean = true,
    drawableHorizontalPaddingDp: Int?
) : DecoratorBase.DecoratorInfos(
    drawable = createDividerDrawable(tintColor),
    showLast = showLast,
    fullWidth = fullWidth,
    drawableHorizontalPaddingDp = drawableHorizontalPaddingDp
)

private fun createDividerDrawable(@ColorInt tintColor: Int): GradientDrawable =
    GradientDrawable().apply{
        /**
         * Width stays one raw pixel while height is one dp converted to pixels.
         */
        setSize(DIVIDER_HEIGHT, DIVIDER_HEIGHT.dpToPx())
        color= ColorStateList.valueOf(tintColor)
    }

private const val DIVIDER_HEIGHT = 1
