/*
 * Binds a RecyclerView cell to a nested widget collection and shows a configured image while that
 * collection has no widgets. Each bind replaces the cell's collection job. While the fragment is
 * STARTED, that job collects whether any widget is present and passes the result to
 * updateEmptyState. cancelCollection stops the job.
 */
package com.allevan.interfacekit.widgets.ui.widgetcollection.integration

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.allevan.interfacekit.databinding.WidgetCollectionItemBinding
import com.allevan.interfacekit.ui.DecoratorBase.DecoratorInfos
import com.allevan.interfacekit.ui.dpToPx
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class WidgetCollectionCell(
    private val binding: WidgetCollectionItemBinding,
) : RecyclerView.ViewHolder(binding.root) {

    private var collectJob: Job? = null

    init {
        binding.widgetCollection.isNestedScrollingEnabled = false
    }

    fun bind(
        widgetItems: List<WidgetCollectionView.WidgetItem>,
        origin: Fragment,
        screenName: String,
        screenConfig: DecoratorInfos? = null,
    ) {
        // Without this cancel, a recycled cell would keep collecting its previous items and toggle
        // this cell's image.
        collectJob?.cancel()
        collectJob = origin.viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the fragment drops below STARTED and starts again when it
            // returns.
            origin.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                binding.widgetCollection.bind(
                    header = null,
                    widgets = widgetItems,
                    fragmentManager = origin,
                    tag = screenName,
                ).collectLatest { hasWidgets -> updateEmptyState(!hasWidgets, screenConfig) }
            }
        }
    }

    fun cancelCollection() {
        collectJob?.cancel()
    }

    private fun updateEmptyState(isEmpty: Boolean, screenConfig: DecoratorInfos?) {
        // A null config keeps the image hidden even when the collection is empty.
        if (isEmpty && screenConfig != null) {
            with(binding.imageView) {
                setImageDrawable(screenConfig.icon)
                // This cast throws if the image's parent does not give it FrameLayout params.
                val params = layoutParams as FrameLayout.LayoutParams
                if (screenConfig.fullWidth) {
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT
                    // The padding is truncated to whole dp, converted to px and set on the left
                    // and right only; a null padding leaves the old padding in place.
                    screenConfig.padding?.toInt()?.dpToPx()?.let { padding ->
                        setPadding(padding, 0, padding, 0)
                    }
                } else {
                    params.width = FrameLayout.LayoutParams.WRAP_CONTENT
                    setPadding(0, 0, 0, 0)
                }
                // Reassigning the params makes the view lay out again with the new width.
                layoutParams = params
            }
            binding.imageView.visibility = View.VISIBLE
        } else {
            binding.imageView.visibility = View.GONE
        }
    }

    companion object
}

/** [WidgetCollectionCell] under the name the item decorators use. */
typealias WidgetCollectionCellViewHolder = WidgetCollectionCell
