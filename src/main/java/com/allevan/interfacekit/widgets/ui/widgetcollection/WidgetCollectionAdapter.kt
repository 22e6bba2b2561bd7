package com.allevan.interfacekit.widgets.ui.widgetcollection

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.allevan.interfacekit.databinding.WidgetCollectionHeaderBinding
import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration.Instance.WidgetKey
import com.allevan.interfacekit.widgets.resolver.WidgetResolver
import com.allevan.interfacekit.widgets.ui.WidgetLayout
import com.allevan.interfacekit.widgets.ui.header.WidgetCollectionHeaderView
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.WidgetCollectionView

/**
 * Shows a widget collection's items: the header, then one [WidgetLayout] per widget, created by
 * the [widgetResolver] from the widget's key and bound to its parameters; [tag] is the screen name
 * the widgets report with, [fragment] the origin of their navigations.
 */
public class WidgetCollectionAdapter(
    private val widgetResolver: WidgetResolver,
    private val fragment: Fragment,
    private val tag: String,
) : RecyclerView.Adapter<WidgetCollectionAdapter.ItemViewHolder>() {

    public class ItemViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view)

    private var items: List<WidgetCollectionView.Item> = emptyList()

    /** View type of each widget key, in order of appearance; the header is type 0. */
    private val widgetKeys = mutableListOf<WidgetKey>()

    @SuppressLint("NotifyDataSetChanged")
    public fun setItems(items: List<WidgetCollectionView.Item>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (val item = items[position]) {
        is WidgetCollectionView.HeaderItem -> HEADER_TYPE
        is WidgetCollectionView.WidgetItem -> widgetKeys.indexOf(item.key).takeIf { it >= 0 }
            ?.let { it + 1 } ?: widgetKeys.run { add(item.key); size }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        if (viewType == HEADER_TYPE) {
            ItemViewHolder(WidgetCollectionHeaderBinding.inflateAndAttach(LayoutInflater.from(parent.context), parent, false).root)
        } else {
            ItemViewHolder(widgetResolver.createLayout(widgetKeys[viewType - 1], parent.context))
        }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        when (val item = items[position]) {
            is WidgetCollectionView.HeaderItem -> (holder.itemView as WidgetCollectionHeaderView).bind(item.info, fragment)
            is WidgetCollectionView.WidgetItem -> (holder.itemView as WidgetLayout<*>).bindParams(item.params, tag, fragment)
        }
    }

    private companion object {
        const val HEADER_TYPE = 0
    }
}
