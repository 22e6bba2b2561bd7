/*
 * Renders an optional localized title over a horizontal RecyclerView of thumbnails. bind builds a
 * new ImageCollectionAdapter on each call, sizes each item from the display width, attaches the
 * adapter with a horizontal LinearLayoutManager, and submits one ImageItem per parameter item.
 * Each item carries its own route link, which openRouteLink from the base opens when the item is
 * selected. Each item also carries its own click analytics, built from the widget's analytics plus
 * that item's name.
 */
package com.allevan.interfacekit.widgets.ui.imagecollectionwidget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.AttrRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.allevan.core.localization.service.Localizer
import com.allevan.core.metrics.labels.EventName
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.itemName
import com.allevan.interfacekit.Dimens
import com.allevan.interfacekit.databinding.RecyclerTextBinding
import com.allevan.interfacekit.metrics.imageClick
import com.allevan.interfacekit.ui.setLocalizedTextOrHide
import com.allevan.interfacekit.widgets.initializer.ImageCollectionWidgetParameters
import com.allevan.interfacekit.widgets.ui.WidgetEventAnalytics
import com.allevan.interfacekit.widgets.ui.redirectingwidget.RedirectingWidgetLayout
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve

/**
 * An optional title over a horizontal row of thumbnails; a tap on one follows its route link.
 */
internal class ImageCollectionWidgetLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : RedirectingWidgetLayout<ImageCollectionWidgetParameters>(context, attrs, defStyleAttr) {

    override val widgetCategory: String = "image_collection_widget"

    override val binding = RecyclerTextBinding.inflateInto(LayoutInflater.from(context), this)

    override val verticalMargin = resources.getDimensionPixelSize(Dimens.widgetVerticalMargin)

    /**
     * The title doubles as the label, so a widget without a title reports none.
     */
    override fun getParamsLabel(params: ImageCollectionWidgetParameters): String? = params.title

    override fun bind(params: ImageCollectionWidgetParameters, screenName: String, origin: Fragment) {
        binding.textView.setLocalizedTextOrHide(AppHolder.app.resolve<Localizer>(), params.title)
        // For example, a 1080 px wide display gives an optimal item width of 360 px. Integer
        // division drops any remainder, so 1081 px also gives 360.
        val adapter = ImageCollectionAdapter(
            optimalItemWidth = resources.displayMetrics.widthPixels / THUMBNAILS_PER_SCREEN,
            lifecycleScope = origin.lifecycleScope,
            onItemSelected = { openRouteLink(it.onTapRouteLink, origin) },
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter
        // The list is submitted after the adapter and layout manager are attached. An empty items
        // list leaves an empty row under the title.
        adapter.submitList(params.items.map { item ->
            ImageCollectionAdapter.ImageItem(
                image = item.imageName,
                label = item.label,
                accessibilityName = item.accessibilityName,
                onTapRouteLink = item.onTap.routeLink,
                onTapAnalytics = WidgetEventAnalytics(
                    EventName.imageClick,
                    buildAnalytics(params, screenName) + (EventParameter.itemName to item.onTap.analytics.itemName),
                ),
            )
        })
    }

    private companion object {
        /**
         * The display width is divided by this value to size each thumbnail, so changing it
         * changes how many fit across one screen width.
         */
        const val THUMBNAILS_PER_SCREEN = 3
    }
}
