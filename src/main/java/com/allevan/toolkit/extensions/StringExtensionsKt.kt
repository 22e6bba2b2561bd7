/*
 * Fills "%@" placeholders in order, and converts HTML into text with outer whitespace removed.
 */
package com.allevan.toolkit.extensions

import androidx.core.text.HtmlCompat

fun String.replacePlaceholders(vararg strings: String): String {
    var string = this

    strings.forEach {
        // Each argument replaces the leftmost remaining "%@", so "%@-%@" with "a", "b" gives
        // "a-b", and unmatched placeholders stay.
        string = string.replaceFirst("%@", it)
    }

    return string
}

fun String.htmlToTrimmedText(): CharSequence {
    val spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

    var start = 0
    var end = spanned.length

    while (start < end && spanned[start].isWhitespace()) {
        start++
    }

    // All-whitespace input leaves start == end, giving an empty sequence.
    while (end > start && spanned[end - 1].isWhitespace()) {
        end--
    }

    return spanned.subSequence(start, end)
}
