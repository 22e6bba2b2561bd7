/*
 * Shows search entries in a RecyclerView through ListAdapter diffing: items are ViewData, each
 * bound to an image-title-subtitle row. The diff matches rows by route link and redraws them when
 * the data classes differ. Views are reused, so bind resets visibility and the image on every
 * call.
 */
package com.allevan.interfacekit.search.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.allevan.interfacekit.databinding.FrameImageTextBinding
import com.allevan.interfacekit.search.logic.SearchEntry
import com.allevan.interfacekit.ui.setImageFrom
import kotlinx.coroutines.CoroutineScope

/**
 * Lists the search entries: title, subtitle and (when [displayImages]) the first image, loaded in
 * [scope]; a tap hands the entry to [onClick].
 */
public class SearchListAdapter(
    private val displayImages: Boolean,
    private val onClick: (SearchEntry.ViewData) -> Unit,
    private val scope: CoroutineScope,
) : ListAdapter<SearchEntry.ViewData, SearchListAdapter.EntryViewHolder>(DiffCallback) {

    /**
     * Inflated without attaching, as RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryViewHolder =
        EntryViewHolder(FrameImageTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: EntryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    public inner class EntryViewHolder(private val binding: FrameImageTextBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Each call rewrites every view field, since a recycled row still holds the last entry's
         * text, image and listener.
         */
        internal fun bind(viewData: SearchEntry.ViewData) {
            when (viewData) {
                is SearchEntry.ViewData.TitleSubtitle -> {
                    binding.title.text = viewData.title
                    binding.subtitle.text = viewData.subtitle
                    // Null or empty subtitles collapse the line instead of leaving a blank gap.
                    binding.subtitle.visibility = if (viewData.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // Null when images are off, the list is null or empty, so only the first URL
                    // is ever loaded.
                    val image = viewData.imageUrls?.firstOrNull()?.takeIf { displayImages }
                    // Cleared first, so a recycled row never shows the previous entry's image
                    // while the new one loads.
                    binding.image.setImageDrawable(null)
                    binding.image.visibility = if (image == null) View.GONE else View.VISIBLE
                    image?.let { binding.image.setImageFrom(it, scope) }
                }
            }
            // Set anew on each bind so the tap reports this row's current entry.
            binding.root.setOnClickListener { onClick(viewData) }
        }
    }

    private object DiffCallback : DiffUtil.ItemCallback<SearchEntry.ViewData>() {
        /**
         * Same route link means the same row, so an entry that changes only its title is updated
         * in place.
         */
        override fun areItemsTheSame(oldItem: SearchEntry.ViewData, newItem: SearchEntry.ViewData): Boolean =
            oldItem.routeLink == newItem.routeLink

        /**
         * Data class equality: any changed field triggers a rebind.
         */
        override fun areContentsTheSame(oldItem: SearchEntry.ViewData, newItem: SearchEntry.ViewData): Boolean =
            oldItem == newItem
    }
}
