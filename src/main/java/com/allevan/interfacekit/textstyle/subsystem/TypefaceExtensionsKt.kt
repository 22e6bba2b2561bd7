/*
 * Helpers that put an IkFont's typeface and size onto Android views. Views with their own textSize
 * take them directly, while error text and menu titles are rebuilt as spannables carrying a
 * TypefaceSpan.
 */
package com.allevan.interfacekit.textstyle.subsystem

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * The span covers all of the appended text and is inclusive at both ends, so text later inserted
 * at either edge also takes the span.
 */
fun createStyledText(text: CharSequence?, typeface: Typeface?, fontSize: Float): SpannableStringBuilder =
    SpannableStringBuilder().append(
        text,
        TypefaceSpan(typeface, fontSize),
        Spanned.SPAN_INCLUSIVE_INCLUSIVE,
    )

fun TextInputLayout.showStyledError(text: String, font: IkFont) {
    error = createStyledText(text, font.typeface, font.size)
}


fun MenuItem.applyMenuTypeface(typeface: Typeface, fontSize: Float) {
    title = createStyledText(title, typeface, fontSize)
}

fun Button.applyButtonFont(font: IkFont) {
    this.typeface = font.typeface
    this.textSize = font.size
}

fun TextView.applyTextViewFont(font: IkFont) {
    this.typeface = font.typeface
    this.textSize = font.size
}

/**
 * The layout gets only the typeface; the size is set on the edit text alone.
 */
fun TextInputLayout.applyTextInputFont(textInputEditText: TextInputEditText, font: IkFont) {
    this.typeface = font.typeface
    textInputEditText.typeface = font.typeface
    textInputEditText.textSize = font.size
}

/** Applies [font] to [textView]; same as [TextView.applyTextViewFont]. */
@JvmName("applyFontTo")
fun applyTextViewFont(textView: TextView, font: IkFont) {
    textView.applyTextViewFont(font)
}
