/*
 * Sets vertical spacing between widget layouts in a RecyclerView. The gap between neighbours is
 * the larger of their two vertical margins, less both widgets' marginOffset. The first and last
 * items also get their own margin at the outer edge unless excludeOuterMargins is true. Children
 * that are not WidgetLayout get no offsets.
 */
package com.allevan.interfacekit.widgets.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.allevan.interfacekit.widgets.ui.widgetcollection.WidgetCollectionAdapter

class ExcludeMarginDecoration(private val excludeOuterMargins: Boolean) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        when (view) {
            is WidgetLayout<*> -> parent.applyMargins(view, outRect)
        }
    }

    fun RecyclerView.applyMargins(view: WidgetLayout<*>, outRect: Rect) {
        // The adapter must be a WidgetCollectionAdapter; any other adapter makes this cast throw
        // ClassCastException.
        val adapter = adapter as WidgetCollectionAdapter
        val currentPosition = getChildAdapterPosition(view)
        val offset = view.marginOffset
        val verticalMargin = view.verticalMargin

        if (currentPosition == 0 && !excludeOuterMargins) {
            outRect.top = verticalMargin - offset
        }

        when {
            currentPosition == adapter.itemCount - 1 && !excludeOuterMargins -> {
                outRect.bottom = verticalMargin - offset
            }
            // Only the bottom is set between neighbours, so each gap is added once and never
            // doubled by a top offset on the next item.
            currentPosition < adapter.itemCount - 1 -> {
                // The gap to the next widget is the larger of both margins
                val nextPosition = currentPosition + 1
                val nextType = adapter.getItemViewType(nextPosition)
                // Builds a new view holder of the next item's view type only to read its margin
                // values. A view that is not a WidgetLayout counts as 0 for both.
                val nextLayout = adapter.createViewHolder(this, nextType).itemView as? WidgetLayout<*>
                val nextMargin = nextLayout?.verticalMargin ?: 0
                val nextOffset = nextLayout?.marginOffset ?: 0
                // For example, margins 16 and 24 with offsets 4 and 2 give a bottom of 24 - 4 - 2
                // = 18.
                outRect.bottom = maxOf(verticalMargin, nextMargin) - offset - nextOffset
            }
        }
    }
}
