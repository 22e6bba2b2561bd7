/*
 * Renders an image with a localized title and body over it, and makes the root view tappable only
 * when the parameters carry an onTap. The image loads in the origin fragment's lifecycleScope.
 * Both texts go through setLocalizedTextOrHide with one shared Localizer.
 */
package com.allevan.interfacekit.widgets.ui.imagewithlabelwidget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.AttrRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.allevan.core.localization.service.Localizer
import com.allevan.interfacekit.Dimens
import com.allevan.interfacekit.common.setOnSafeClickListener
import com.allevan.interfacekit.databinding.FrameImageTextBinding
import com.allevan.interfacekit.ui.setImageFrom
import com.allevan.interfacekit.ui.setLocalizedTextOrHide
import com.allevan.interfacekit.widgets.initializer.ImageWithLabelWidgetParameters
import com.allevan.interfacekit.widgets.ui.redirectingwidget.RedirectingWidgetLayout
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve

/**
 * An image with a localized title and body over it; with an onTap, a tap follows its route link.
 */
class ImageWithLabelWidgetLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : RedirectingWidgetLayout<ImageWithLabelWidgetParameters>(context, attrs, defStyleAttr) {

    override val widgetCategory: String = "image_with_label_widget"

    override val binding = FrameImageTextBinding.inflate(LayoutInflater.from(context), this, true)

    override val verticalMargin = resources.getDimensionPixelSize(Dimens.imageWidgetVerticalMargin)

    /**
     * The label is null when there is no onTap or when the onTap has no analytics.
     */
    override fun getParamsLabel(params: ImageWithLabelWidgetParameters): String? = params.onTap?.analytics?.itemName

    override fun bind(params: ImageWithLabelWidgetParameters, screenName: String, origin: Fragment) {
        val localizer = AppHolder.app.resolve<Localizer>()
        binding.image.setImageFrom(params.imageName, origin.lifecycleScope)
        binding.title.setLocalizedTextOrHide(localizer, params.title)
        binding.subtitle.setLocalizedTextOrHide(localizer, params.body)
        // Copying onTap into a local lets the null check smart-cast it, so the click lambda
        // captures a non-null value.
        val onTap = params.onTap
        if (onTap != null) {
            binding.root.setOnSafeClickListener { openRouteLink(onTap.routeLink, origin) }
        } else {
            // Without an onTap, any listener previously set with setOnClickListener is cleared.
            binding.root.setOnClickListener(null)
        }
    }
}
