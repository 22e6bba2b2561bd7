package com.allevan.interfacekit.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.WidgetCollectionCellViewHolder

/**
 * Decorator whose [shouldExcludeChild] is false for widget collection cells and for items followed
 * by an item of view type 999999, and true otherwise.
 */
open class ExcludingItemDecorator(decoratorInfos: DecoratorBase.DecoratorInfos) : DecoratorBase(decoratorInfos) {

    override fun shouldExcludeChild(recyclerView: RecyclerView, child: View): Boolean {
        val item = recyclerView.getChildViewHolder(child)
        val nextItemOrgId = try {
            // A child without an adapter position (-1) makes this query position 0. A position
            // past the end may throw, which yields null.
            recyclerView.adapter?.getItemViewType(recyclerView.getChildAdapterPosition(child) + 1)
        } catch (error: IndexOutOfBoundsException) {
            // the next position may not exist
            null
        }
        // A child is kept only if it is a widget collection cell or the next item's view type is
        // 999999. Everything else is excluded.
        return !(item is WidgetCollectionCellViewHolder || nextItemOrgId == 999999)
    }
}
