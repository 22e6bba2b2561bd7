package com.allevan.interfacekit.ui

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws [infos]' drawable as a divider below each child, the last one only when `showLast`;
 * across the full width, or inset on both sides by the horizontal padding (dp). Children for which
 * [shouldExcludeChild] is true get no divider.
 */
open class DecoratorBase(val infos: DecoratorInfos) : RecyclerView.ItemDecoration() {

    /** What a divider looks like and where it goes. */
    open class DecoratorInfos(
        val drawable: Drawable,
        val showLast: Boolean,
        val fullWidth: Boolean = true,
        val drawableHorizontalPaddingDp: Int? = null,
    ) {
        val icon: Drawable get() = drawable
        val padding: Int? get() = drawableHorizontalPaddingDp
    }

    open fun shouldExcludeChild(recyclerView: RecyclerView, child: View): Boolean = false

    private fun hasDivider(parent: RecyclerView, child: View): Boolean {
        val position = parent.getChildAdapterPosition(child)
        if (position == RecyclerView.NO_POSITION) return false
        val last = position == (parent.adapter?.itemCount ?: 0) - 1
        return (!last || infos.showLast) && !shouldExcludeChild(parent, child)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasDivider(parent, view)) infos.drawable.intrinsicHeight else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val inset = if (infos.fullWidth) 0 else (infos.drawableHorizontalPaddingDp ?: 0).dpToPx()
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            if (!hasDivider(parent, child)) continue
            val top = child.bottom + child.translationY.toInt()
            infos.drawable.setBounds(parent.paddingLeft + inset, top, parent.width - parent.paddingRight - inset, top + infos.drawable.intrinsicHeight)
            infos.drawable.draw(canvas)
        }
    }
}
