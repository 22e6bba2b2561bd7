/*
 * Shows a full-width image that may open a route when tapped, with an optional translated
 * accessibility description. bind loads the image through the origin fragment's lifecycle scope
 * and sets accessibility from the parameters. It then installs a debounced click on the root that
 * reports an imageClick event before any navigation. A Localizer is resolved from the app
 * container only when a label first needs translating.
 */
package com.allevan.interfacekit.widgets.ui.fullwidthwidget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.AttrRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.allevan.core.localization.service.Localizer
import com.allevan.core.localization.service.translateOrKey
import com.allevan.core.metrics.labels.EventName
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.Dimens
import com.allevan.interfacekit.common.setOnDebouncedClick
import com.allevan.interfacekit.databinding.ImageBinding
import com.allevan.interfacekit.metrics.imageClick
import com.allevan.interfacekit.ui.setImageFrom
import com.allevan.interfacekit.widgets.initializer.FullWidthImageWidgetParameters
import com.allevan.interfacekit.widgets.ui.WidgetEventAnalytics
import com.allevan.interfacekit.widgets.ui.redirectingwidget.RedirectingWidgetLayout
import com.allevan.toolkit.app
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.unwrapResolved

class FullWidthImageWidgetLayout(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : RedirectingWidgetLayout<FullWidthImageWidgetParameters>(
    context = context,
    attrs = attrs,
    defStyleAttr = defStyleAttr,
) {
    override val widgetCategory: String = "image_widget"

    override val binding = ImageBinding.inflateInto(LayoutInflater.from(context), this)

    override val verticalMargin = resources.getDimensionPixelSize(Dimens.imageWidgetVerticalMargin)

    // Resolved from the app's dependency container on first use
    private val localizationService: Localizer by lazy {
        unwrapResolved(app.resolve(Localizer::class, Unit, Params()))
    }

    override fun bind(
        params: FullWidthImageWidgetParameters,
        screenName: String,
        origin: Fragment,
    ) {
        binding.imageView.setImageFrom(
            url = params.imageName,
            lifecycleScope = origin.lifecycleScope,
        )
        // A present label is passed through translateOrKey before it becomes the content
        // description, and the image is then left to the platform's default accessibility
        // handling.
        params.accessibilityLabel?.let { contentDescription ->
            binding.imageView.contentDescription = localizationService.translateOrKey(contentDescription)
            binding.imageView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        } ?: run {
            // Without a label the image is marked not important for accessibility, so screen
            // readers skip it instead of announcing an image with no description.
            binding.imageView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        // The click is reported even when onTap is null, so an image without a route still yields
        // an imageClick event when tapped.
        binding.root.setOnDebouncedClick {
            app.reportMetrics(
                WidgetEventAnalytics(
                    eventName = EventName.imageClick,
                    analytics = buildAnalytics(
                        params = params,
                        screenName = screenName,
                    ),
                ),
            )
            // Navigation happens only when a route is set, and always after the metrics report
            // above.
            params.onTap?.let {
                openRoute(
                    route = it,
                    origin = origin,
                )
            }
        }
    }

    /**
     * The item name from the parameters' analytics serves as this widget's label.
     */
    override fun getParamsLabel(params: FullWidthImageWidgetParameters) = params.analytics.itemName
}
