/*
 * Binds LocationListItem rows into image-caption views. ListAdapter's diffing matches rows by
 * location id and compares their full contents. Image loading uses the view lifecycle scope of the
 * navigationLayout fragment.
 */
package com.allevan.maps.locationlist.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.ui.DividerDecoration
import com.allevan.interfacekit.ui.setImageFrom
import com.allevan.kiba_maps.databinding.ImageCaptionBinding
import com.allevan.maps.geomap.ui.ItemMetrics
import com.allevan.toolkit.app
import androidx.fragment.app.Fragment

/**
 * The location rows (image, name, subtitle); a tap logs the item metric under [screenName] and
 * calls [itemClickCallback]. Rows report the view type [ExcludingItemDecorator] draws
 * [dividerDecoration] between.
 */
internal class LocationListAdapter(
    private val itemClickCallback: (LocationListItem.LocationItem) -> Unit,
    private val navigationLayout: Fragment,
    private val screenName: String,
    private val dividerDecoration: DividerDecoration,
) : ListAdapter<LocationListItem, LocationListAdapter.ViewHolder>(Diff) {

    class ViewHolder(val binding: ImageCaptionBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Every row reports the same view type.
     */
    override fun getItemViewType(position: Int): Int = DIVIDED_ROW

    /**
     * The row is inflated without being attached; RecyclerView attaches it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ImageCaptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The cast holds because LocationItem is the only subtype of the sealed class.
        val item = getItem(position) as LocationListItem.LocationItem
        with(holder.binding) {
            titleText.text = item.title
            subtitleText.text = item.subtitle
            subtitleText.isVisible = item.subtitle != null
            // When a row has no image it is only hidden. Whatever a reused view last loaded stays
            // behind it.
            image.isVisible = item.image != null
            // navigationLayout must have a view at bind time, since viewLifecycleOwner throws
            // IllegalStateException when there is none.
            item.image?.let { image.setImageFrom(it, navigationLayout.viewLifecycleOwner.lifecycleScope) }
            // The listener is replaced on each bind, so it always captures the item currently
            // bound.
            root.setOnClickListener {
                // The metric is reported before the callback runs.
                app.reportMetrics(ItemMetrics(item.title, item.locationId, screenName))
                itemClickCallback(item)
            }
        }
    }

    private object Diff : DiffUtil.ItemCallback<LocationListItem>() {
        /**
         * Rows are the same item when their location ids match. Changes to the title, subtitle or
         * image are then found by data-class equality.
         */
        override fun areItemsTheSame(oldItem: LocationListItem, newItem: LocationListItem) =
            (oldItem as LocationListItem.LocationItem).locationId == (newItem as LocationListItem.LocationItem).locationId
        override fun areContentsTheSame(oldItem: LocationListItem, newItem: LocationListItem) = oldItem == newItem
    }

    private companion object {
        /** The view type after which [com.allevan.interfacekit.ui.ExcludingItemDecorator] draws a divider. */
        const val DIVIDED_ROW = 999999
    }
}
