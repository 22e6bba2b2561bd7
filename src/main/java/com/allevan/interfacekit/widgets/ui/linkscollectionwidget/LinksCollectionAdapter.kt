/*
 * Shows a list of link items as rows with an image button, each row having localized text, a
 * styled button, an icon loaded in the background and a tap action. ListAdapter compares each
 * submitted list with LinkItemDiffCallback. onCreateViewHolder inflates a row binding and
 * onBindViewHolder hands the item at that position to the holder's bind. Icon loading is collected
 * in the lifecycleScope passed to the adapter. Each holder keeps its own job, so binding it again
 * cancels the previous load.
 */
package com.allevan.interfacekit.widgets.ui.linkscollectionwidget

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.allevan.core.localization.service.Localizer
import com.allevan.core.localization.service.translateOrKey
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.common.setSafeOnClickListener
import com.allevan.interfacekit.databinding.ImageButtonRowBinding
import com.allevan.interfacekit.imageservice.ImageService
import com.allevan.interfacekit.textstyle.TextStyles
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.ui.setShadowColor
import com.allevan.interfacekit.widgets.ui.WidgetEventAnalytics
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.unwrap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class LinksCollectionAdapter(
    private val lifecycleScope : CoroutineScope,
    private val onItemSelected: (LinkItem?) -> Unit
) : ListAdapter<LinksCollectionAdapter.LinkItem, LinksCollectionAdapter.LinkItemViewHolder>(LinkItemDiffCallback()) {

    override fun onBindViewHolder(holder: LinkItemViewHolder, position: Int) {
        // getItem reads from the list most recently submitted to the ListAdapter, not from a copy
        // owned by the holder.
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkItemViewHolder {
        val binding = ImageButtonRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Every holder gets the same selection callback that the adapter was built with.
        return LinkItemViewHolder(binding, onItemSelected)
    }

    inner class LinkItemViewHolder(
        private val binding: ImageButtonRowBinding,
        private val onItemSelected: (LinkItem?) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        private val colors = ColorPalette
            .widgets()
            .linksCollection()

        // The resolver is captured at construction; the service itself is resolved on first use
        private val imageService: ImageService by AppHolder.app.let { resolver ->
            val params = arrayOf<Any?>()
            lazy<ImageService> { resolver.resolve(ImageService::class, Unit, Params(*params)).unwrap() }
        }
        private val localizer: Localizer by AppHolder.app.let { resolver ->
            val params = arrayOf<Any?>()
            lazy<Localizer> { resolver.resolve(Localizer::class, Unit, Params(*params)).unwrap() }
        }

        /**
         * Holds the icon collection for the item currently bound. A recycled holder can then stop
         * an older item's load before it sets a stale drawable on the new row.
         */
        private var imageJob: Job? = null

        fun bind(item: LinkItem) {
            // handling text
            binding.actionText.text = item.text?.let { localizer.translateOrKey(it) }
            binding.actionText.setTextColor(colors.textColor())
            binding.actionText.applyTextViewFont(TextStyles.current.captionL())

            // button local settings
            binding.actionButton.styleButton()
            // Holders are recycled, so a tint applied for an earlier item with shouldColor would
            // stay unless it is cleared here before the new icon arrives.
            binding.actionButton.clearColorFilter()

            // Image resolution runs upstream of flowOn on Dispatchers.IO; the view updates in onEach run
            // in lifecycleScope's context.
            imageJob?.cancel()
            // Every drawable the flow emits replaces the button image, so a flow that emits more
            // than once updates the row each time.
            imageJob = imageService.resolveImage(item.icon, false)
                .flowOn(Dispatchers.IO)
                .onEach { drawable ->
                    if (item.shouldColor && drawable != null) {
                        binding.actionButton.setColorFilter(
                            colors.button().iconColor(),
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }

                    binding.actionButton.setImageDrawable(drawable)
                }.launchIn(lifecycleScope)

            binding.actionButton.setSafeOnClickListener {
                onItemSelected(item)
                // Metrics are sent only when the item carries analytics, and only after the
                // selection callback has run. A copy of the analytics object is reported.
                item.onTapAnalytics?.also {
                    AppHolder.app.reportMetrics(it.copy())
                }
            }
        }

        private fun ImageButton.styleButton() {
            backgroundTintList = colors.button().background().colorStateList
            setShadowColor(colors.button().shadowColor())
        }
    }

    class LinkItemDiffCallback : DiffUtil.ItemCallback<LinkItem>() {
        /**
         * Both checks use data-class equality over all five fields. A change in any field
         * therefore makes DiffUtil treat the row as a different item rather than the same row with
         * new contents.
         */
        override fun areItemsTheSame(oldItem: LinkItem, newItem: LinkItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: LinkItem, newItem: LinkItem): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * The adapter passes text to the localizer, icon to the image service and shouldColor to the
     * tint choice. It passes the whole item to the selection callback.
     */
    data class LinkItem(
        val text: String?,
        val icon: String,
        val shouldColor : Boolean,
        val onTap : String,
        val onTapAnalytics: WidgetEventAnalytics?
    )
}
