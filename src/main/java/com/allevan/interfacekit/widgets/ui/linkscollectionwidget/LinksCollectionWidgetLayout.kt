/*
 * Renders an optional localized title over a horizontal RecyclerView of link items. bind creates a
 * new LinksCollectionAdapter on each call, attaches it with a horizontal LinearLayoutManager, and
 * submits one LinkItem per parameter link. When an item is selected, its route link is opened
 * through openRouteLink from the base. Each item keeps its own click analytics, which exist only
 * when the link has analytics.
 */
package com.allevan.interfacekit.widgets.ui.linkscollectionwidget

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
import com.allevan.interfacekit.widgets.initializer.LinksCollectionWidgetParameters
import com.allevan.interfacekit.widgets.ui.WidgetEventAnalytics
import com.allevan.interfacekit.widgets.ui.redirectingwidget.RedirectingWidgetLayout
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve

/**
 * An optional title over a horizontal row of icon buttons; a tap on one follows its route link.
 */
class LinksCollectionWidgetLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : RedirectingWidgetLayout<LinksCollectionWidgetParameters>(context, attrs, defStyleAttr) {

    override val widgetCategory: String = "links_collection_widget"

    override val binding = RecyclerTextBinding.inflateInto(LayoutInflater.from(context), this)

    override val verticalMargin = resources.getDimensionPixelSize(Dimens.widgetVerticalMargin)

    override fun getParamsLabel(params: LinksCollectionWidgetParameters): String? = params.title

    override fun bind(params: LinksCollectionWidgetParameters, screenName: String, origin: Fragment) {
        binding.textView.setLocalizedTextOrHide(AppHolder.app.resolve<Localizer>(), params.title)
        // The adapter can pass a null item, and in that case the lambda opens nothing.
        val adapter = LinksCollectionAdapter(origin.lifecycleScope) { item -> item?.let { openRouteLink(it.onTap, origin) } }
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter
        // An empty links list leaves an empty row under the title.
        adapter.submitList(params.links.map { link ->
            LinksCollectionAdapter.LinkItem(
                text = link.text,
                icon = link.icon,
                shouldColor = link.shouldColor,
                onTap = link.onTap.routeLink,
                onTapAnalytics = link.onTap.analytics?.let {
                    // A link without analytics gets null onTapAnalytics. A link with analytics
                    // gets an event whose parameters combine the widget's built analytics with the
                    // link's itemName.
                    WidgetEventAnalytics(EventName.imageClick, buildAnalytics(params, screenName) + (EventParameter.itemName to it.itemName))
                },
            )
        })
    }
}
