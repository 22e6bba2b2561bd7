/*
 * Lets a TextView's ClickableSpans react to taps. On ACTION_UP it maps the touch point to a
 * character offset and clicks the first span found there. Other actions, and a lift over plain
 * text, go to BaseMovementMethod.
 */
package com.allevan.interfacekit.ui

import android.text.Layout
import android.text.Spannable
import android.text.method.BaseMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

class SpanClickMovementMethod : BaseMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                var x = event.x.toInt()
                var y = event.y.toInt()
                // Moves the point into layout coordinates. For example, touch x=50 with left
                // padding 16 and scrollX 0 gives 34.
                x -= widget.totalPaddingLeft
                y -= widget.totalPaddingTop
                x += widget.scrollX
                y += widget.scrollY
                val layout = widget.layout
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x.toFloat())
                // Start and end are both the offset, so only spans covering that character match.
                // If several do, index 0 is clicked.
                val links = buffer.getSpans(off, off, ClickableSpan::class.java)
                if (links.isNotEmpty()) {
                    links[0].onClick(widget)
                } else {
                    return super.onTouchEvent(widget, buffer, event)
                }
            }
            else -> return super.onTouchEvent(widget, buffer, event)
        }
        // Reached only after a span click, consuming the up event.
        return true
    }
}
