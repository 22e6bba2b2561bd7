/*
 * A card that shows one image, with an optional accessibility label and an optional tap action,
 * built on RedirectingWidgetLayout. The class supplies the base with a category, the inflated card
 * binding and its margin values. When bind runs, it loads the image in the origin fragment's
 * lifecycle scope. On tap, it reports an image-widget metric and then opens the route through the
 * inherited openRoute.
 */
package com.allevan.interfacekit.widgets.ui.imagewidget

import android.annotation.SuppressLint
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
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.databinding.CardImageBinding
import com.allevan.interfacekit.metrics.imageWidgetTap
import com.allevan.interfacekit.ui.ClickGuard
import com.allevan.interfacekit.ui.animateOnTouch
import com.allevan.interfacekit.ui.computeShadowInset
import com.allevan.interfacekit.ui.setImageFrom
import com.allevan.interfacekit.ui.setShadowColor
import com.allevan.interfacekit.widgets.initializer.ImageWidgetParameters
import com.allevan.interfacekit.widgets.ui.WidgetEventAnalytics
import com.allevan.interfacekit.widgets.ui.redirectingwidget.RedirectingWidgetLayout
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.di.resolver.unwrap

open class ImageWidgetLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : RedirectingWidgetLayout<ImageWidgetParameters>(context, attrs, defStyleAttr) {

    override val widgetCategory = "image_widget"

    /**
     * The card binding is inflated straight into this layout when the class is constructed.
     */
    override val binding = CardImageBinding.inflateInto(LayoutInflater.from(context), this)

    override val verticalMargin = resources.getDimensionPixelSize(Dimens.widgetVerticalMargin)

    /**
     * The margin offset comes from the computed shadow inset, not from a dimension resource.
     */
    override val marginOffset = computeShadowInset(resources)

    private val localizationService by lazy { AppHolder.app.resolve<Localizer>() }

    init {
        binding.cardView.setStrokeColor(ColorPalette.widgets().card().stroke())
        binding.cardView.setShadowColor(ColorPalette.widgets().card().shadow())
    }

    /**
     * The analytics item name is used as this widget's parameter label.
     */
    override fun getParamsLabel(params: ImageWidgetParameters) = params.analytics.itemName

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(
        params: ImageWidgetParameters,
        screenName: String,
        origin: Fragment
    ) {
        // The image load is tied to the fragment's lifecycleScope, so it is cancelled when that
        // fragment's lifecycle is destroyed.
        binding.imageView.setImageFrom(params.imageName, origin.lifecycleScope)

        // Both branches set importantForAccessibility, so a rebind never keeps the state from
        // earlier params. Without a label the image is hidden from accessibility services.
        if (params.accessibilityLabel != null) {
            binding.imageView.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
            binding.imageView.contentDescription =
                localizationService.translateOrKey(params.accessibilityLabel)
        } else {
            binding.imageView.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        // With onTap set, the metric is reported before the route opens. The touch lambda animates
        // the root and returns false.
        if (params.onTap != null) {
            binding.root.setOnTouchListener(ClickGuard(
                binding.root.context,
                onTouchInternal = { _, motionEvent ->
                    animateOnTouch(motionEvent, binding.root)
                    false
                },
                onClick = {
                    AppHolder.app.reportMetrics(
                        WidgetEventAnalytics(EventName.imageWidgetTap, buildAnalytics(params, screenName))
                    )
                    openRoute(params.onTap, origin)
                }
            ))
        } else {
            // The listener is cleared when there is no tap action, so a handler from an earlier
            // bind cannot fire.
            binding.root.setOnTouchListener(null)
        }
    }
}
