/*
 * A horizontal scroll view that, after the normal scroll handling, passes each new horizontal
 * offset to every registered listener; the vertical offset is not passed on.
 */
package com.allevan.event.scheduleItem.ui.timeline

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/** The timeline's horizontal scroll; each scroll tells [scrollListeners] the new offset. */
public class HScrollView(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    public val scrollListeners: MutableList<TimelineView.OnScrollListener> = mutableListOf()

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // The Int each listener returns is ignored here.
        scrollListeners.forEach { it.onScroll(l) }
    }
}
