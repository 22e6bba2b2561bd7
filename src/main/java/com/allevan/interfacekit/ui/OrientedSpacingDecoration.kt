/*
 * Sets item offsets for a RecyclerView. Every item gets the same four paddings. Then the first
 * item's leading edge and the last item's trailing edge are replaced by the extremity margins,
 * along the chosen orientation and mirrored for right-to-left layouts.
 */
package com.allevan.interfacekit.ui

import android.graphics.Rect
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

abstract class OrientedSpacingDecoration(
    val leftPadding: Int,
    val topPadding: Int,
    val rightPadding: Int,
    val bottomPadding: Int,
    val firstExtremityMargin: Int,
    val lastExtremityMargin: Int,
    val recyclerOrientation: Orientation
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutDirection = ViewCompat.getLayoutDirection(view)
        val isRtl = layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL

        // These are the defaults. Each extremity check below overwrites only one side.
        outRect.left = leftPadding
        outRect.top = topPadding
        outRect.right = rightPadding
        outRect.bottom = bottomPadding

        // The last position is itemCount minus one, so with 5 items only position 4 matches. With
        // a null adapter the comparison is false.
        if (parent.adapter?.itemCount?.minus(1) == parent.getChildAdapterPosition(view)) {
            when (recyclerOrientation) {
                Orientation.HORIZONTAL -> {
                    // In a right-to-left layout the trailing edge of a horizontal list is the left
                    // side.
                    if (isRtl) {
                        outRect.left = lastExtremityMargin
                    } else {
                        outRect.right = lastExtremityMargin
                    }
                }
                Orientation.VERTICAL -> outRect.bottom = lastExtremityMargin
            }
        }

        // A lone item matches both checks, so it gets both extremity margins, each on a different
        // side.
        if (0 == parent.getChildAdapterPosition(view)) {
            when (recyclerOrientation) {
                Orientation.HORIZONTAL -> {
                    if (isRtl) {
                        outRect.right = firstExtremityMargin
                    } else {
                        outRect.left = firstExtremityMargin
                    }
                }
                Orientation.VERTICAL -> outRect.top = firstExtremityMargin
            }
        }
    }

    enum class Orientation {
        HORIZONTAL,
        VERTICAL
    }
}
