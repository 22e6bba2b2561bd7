/*
 * Shows an advertisement card: an image inside a stroked, shadowed card view that can open a route
 * link when tapped. The layout inflates its binding into itself and styles the card once at
 * construction. bind then loads the image, wires the tap handling and reports a view event. Both
 * the view and click events carry analytics built from the same parameters, with the item id added
 * by addAnalytics on top of the base entries. bind needs a Fragment, whose lifecycle scope drives
 * the image load and which is used when the route link is opened.
 */
package com.allevan.interfacekit.widgets.ui.cardadwidget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.AttrRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.allevan.core.metrics.labels.EventName
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.itemId
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.databinding.CardImageBinding
import com.allevan.interfacekit.Dimens
import com.allevan.interfacekit.metrics.adClick
import com.allevan.interfacekit.metrics.adView
import com.allevan.interfacekit.ui.ClickGuard
import com.allevan.interfacekit.ui.animateOnTouch
import com.allevan.interfacekit.ui.computeShadowInset
import com.allevan.interfacekit.ui.setImageFrom
import com.allevan.interfacekit.ui.setShadowColor
import com.allevan.interfacekit.widgets.initializer.CardAdWidgetLayoutParameters
import com.allevan.interfacekit.widgets.ui.WidgetEventAnalytics
import com.allevan.interfacekit.widgets.ui.redirectingwidget.RedirectingWidgetLayout
import com.allevan.toolkit.app

class CardAdWidgetLayout(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : RedirectingWidgetLayout<CardAdWidgetLayoutParameters>(
    context = context,
    attrs = attrs,
    defStyleAttr = defStyleAttr,
) {
    override val widgetCategory: String = "card_ad_widget"

    override val binding = CardImageBinding.inflateInto(LayoutInflater.from(context), this)

    override val verticalMargin = resources.getDimensionPixelSize(Dimens.cardAdWidgetVerticalMargin)

    override val marginOffset = computeShadowInset(resources)

    /**
     * Card stroke and shadow colours are read from the palette once at construction, so later
     * binds do not change them.
     */
    init {
        binding.cardView.strokeColor = ColorPalette.widgets().card().stroke()
        binding.cardView.setShadowColor(ColorPalette.widgets().card().shadow())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(
        params: CardAdWidgetLayoutParameters,
        screenName: String,
        origin: Fragment,
    ) {
        // The image load runs in the origin fragment's lifecycle scope.
        binding.imageView.setImageFrom(params.imageName, origin.lifecycleScope, false)

        val redirection = params.onTapRouteLink
        // Taps are handled only when a route link is present. The touch lambda plays the press
        // animation and returns false, while the click callback first reports adClick and then
        // opens the link from the origin fragment.
        if (redirection != null) {
            setOnTouchListener(
                ClickGuard(
                    context = context,
                    onTouchInternal = { _, event ->
                        animateOnTouch(event, this@CardAdWidgetLayout)
                        false
                    },
                    onClick = {
                        app.reportMetrics(
                            WidgetEventAnalytics(
                                eventName = EventName.adClick,
                                analytics = buildAnalytics(
                                    params = params,
                                    screenName = screenName,
                                ),
                            ),
                        )
                        openRouteLink(
                            routeLink = redirection,
                            origin = origin,
                        )
                    },
                ),
            )
        } else {
            binding.root.setOnTouchListener(null)
        }

        // adView is reported on every bind, whether or not a route link exists, so binding the
        // same view again reports it again.
        app.reportMetrics(
            WidgetEventAnalytics(
                eventName = EventName.adView,
                analytics = buildAnalytics(
                    params = params,
                    screenName = screenName,
                ),
            ),
        )
    }

    /**
     * The item name from the parameters' analytics serves as this widget's label.
     */
    override fun getParamsLabel(params: CardAdWidgetLayoutParameters) = params.analytics.itemName

    override fun addAnalytics(eventParams: MutableMap<EventParameter, String>, params: CardAdWidgetLayoutParameters) {
        // The base entries are written first, so the itemId set next replaces any itemId the base
        // may already have put in the map.
        super.addAnalytics(eventParams, params)
        eventParams[EventParameter.itemId] = params.analytics.itemId
    }
}
