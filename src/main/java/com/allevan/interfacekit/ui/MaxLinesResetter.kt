package com.allevan.interfacekit.ui

import android.widget.TextView

/**
 * Runnable that resets the view's maxLines to Integer.MAX_VALUE when its text still
 * exceeds the max lines.
 * @param view The [TextView] to reset the max lines property
 */
class MaxLinesResetter(private val view: TextView) : Runnable {
    override fun run() {
        // Integer.MAX_VALUE removes the line limit. If the shrunk text now fits, maxLines is left
        // as it was.
        if (view.lineCount > view.maxLines) view.maxLines = Integer.MAX_VALUE
    }
}
