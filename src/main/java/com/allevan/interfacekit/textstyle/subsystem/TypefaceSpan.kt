package com.allevan.interfacekit.textstyle.subsystem

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import com.allevan.interfacekit.ui.spToPx

/**
 * Draws the spanned text with [typeface] (when given) at [size] sp.
 */
class TypefaceSpan(private val typeface: Typeface?, private val size: Float) : MetricAffectingSpan() {
    override fun updateDrawState(paint: TextPaint) = apply(paint)

    override fun updateMeasureState(paint: TextPaint) = apply(paint)

    private fun apply(paint: TextPaint) {
        typeface?.let { paint.typeface = it }
        paint.textSize = size.spToPx()
    }
}
