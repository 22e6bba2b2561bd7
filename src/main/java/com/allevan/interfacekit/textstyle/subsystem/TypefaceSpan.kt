package com.allevan.interfacekit.textstyle.subsystem

import android.content.res.Resources
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.util.TypedValue

/**
 * Draws its text in [typeface] (the paint's own when null) at [fontSize] sp.
 */
public class TypefaceSpan(
    private val typeface: Typeface?,
    private val fontSize: Float,
) : MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint): Unit = apply(paint)

    override fun updateMeasureState(paint: TextPaint): Unit = apply(paint)

    private fun apply(paint: TextPaint) {
        typeface?.let { paint.typeface = it }
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, Resources.getSystem().displayMetrics)
    }
}
