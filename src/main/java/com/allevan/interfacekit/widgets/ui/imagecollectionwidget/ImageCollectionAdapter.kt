/*
 * Shows a list of image cells, each with an optional localized caption, through a RecyclerView
 * ListAdapter. Every cell is set to the fixed width given to the adapter. A tap on a cell first
 * calls the adapter's onItemSelected callback and then reports that item's tap analytics, if it
 * has any. The lifecycle scope is passed into each bind so that image loading can run on it.
 */
package com.allevan.interfacekit.widgets.ui.imagecollectionwidget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.allevan.core.asset.recipe.Asset
import com.allevan.core.localization.service.Localizer
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.databinding.ShapeableImageTextBinding
import com.allevan.interfacekit.textstyle.TextStyles
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.ui.ClickGuard
import com.allevan.interfacekit.ui.animateOnTouch
import com.allevan.interfacekit.ui.setImageFrom
import com.allevan.interfacekit.ui.setLocalizedTextOrHide
import com.allevan.interfacekit.ui.setShadowColor
import com.allevan.interfacekit.widgets.ui.WidgetEventAnalytics
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.di.resolver.unwrap

class ImageCollectionAdapter(
    private val optimalItemWidth: Int,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val onItemSelected: (ImageItem) -> Unit
) : ListAdapter<ImageCollectionAdapter.ImageItem, ImageCollectionAdapter.ImageItemViewHolder>(
    ImageItemDiffCallback()
) {

    data class ImageItem(
        val image: String,
        val label: String?,
        val accessibilityName: String?,
        val onTapRouteLink: String,
        val onTapAnalytics: WidgetEventAnalytics?
    )

    /**
     * Both checks compare every field, so any change to an item makes it count as a different
     * item, not an updated one. Two equal items count as the same item.
     */
    private class ImageItemDiffCallback : DiffUtil.ItemCallback<ImageItem>() {
        override fun areContentsTheSame(oldItem: ImageItem, newItem: ImageItem) = oldItem == newItem

        override fun areItemsTheSame(oldItem: ImageItem, newItem: ImageItem) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageItemViewHolder =
        ShapeableImageTextBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).apply {
            // Each cell's root width is set to optimalItemWidth, whatever the layout file says.
            // This gives every cell the same width.
            root.updateLayoutParams { width = optimalItemWidth }
        }.let { ImageItemViewHolder(it, onItemSelected) }

    override fun onBindViewHolder(holder: ImageItemViewHolder, position: Int) =
        holder.bind(getItem(position), lifecycleScope)

    class ImageItemViewHolder(
        private val binding: ShapeableImageTextBinding,
        private val onItemSelected: (ImageItem) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        // The Localizer is resolved lazily, once per view holder, on the first bind.
        private val localizationService by lazy { AppHolder.app.resolve<Localizer>() }

        // Text color, font and image shadow do not depend on the item. They are set once when the
        // holder is created, not on every rebind.
        init {
            with(ColorPalette.widgets().imageCollection()) {
                binding.textView.setTextColor(textColor())
                binding.textView.applyTextViewFont(TextStyles.current.captionL())
            }

            binding.imageView.setShadowColor(ColorPalette.widgets().imageCollection().shadow())
        }

        fun bind(item: ImageItem, lifecycleScope: LifecycleCoroutineScope) = with(binding) {
            textView.setLocalizedTextOrHide(localizationService, item.label)

            imageView.setImageFrom(
                item.image,
                lifecycleScope,
                format = Asset.Format.FormatType.THUMBNAIL
            )

            with(root) {
                // The listener is replaced on each bind so that its closure holds the item now
                // shown, not the one from before recycling. The touch lambda runs the press
                // animation and returns false.
                setOnTouchListener(ClickGuard(
                    context,
                    onTouchInternal = { _, motionEvent ->
                        animateOnTouch(motionEvent, this)
                        false
                    },
                    onClick = {
                        onItemSelected(item)
                        item.onTapAnalytics?.let { AppHolder.app.reportMetrics(it.copy()) }
                    }
                ))
            }

            // This is set on every bind, so a null accessibilityName clears a description left
            // over from an earlier item.
            binding.root.contentDescription = item.accessibilityName
        }
    }
}
