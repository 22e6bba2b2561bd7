/*
 * Renders a localized text over an image, using a layout that also holds subtitle and caption
 * views. bind loads the image in the origin fragment's lifecycleScope, sets the title from the
 * Localizer, styles it with the current titleL style, and then hides the subtitle and caption. It
 * extends plain WidgetLayout rather than the redirecting base, and it sets no tap handling.
 */
package com.allevan.interfacekit.widgets.ui.textonimagewidget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.AttrRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.allevan.core.localization.service.Localizer
import com.allevan.interfacekit.Dimens
import com.allevan.interfacekit.databinding.FrameTextBinding
import com.allevan.interfacekit.textstyle.TextStyles
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.ui.setImageFrom
import com.allevan.interfacekit.widgets.initializer.TextOnImageWidgetParameters
import com.allevan.interfacekit.widgets.ui.WidgetLayout
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve

/**
 * A localized text centred over an image.
 */
class TextOnImageWidgetLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : WidgetLayout<TextOnImageWidgetParameters>(context, attrs, defStyleAttr) {

    override val widgetCategory: String = "text_on_image_widget"

    override val binding = FrameTextBinding.inflate(LayoutInflater.from(context), this, true)

    override val verticalMargin = resources.getDimensionPixelSize(Dimens.imageWidgetVerticalMargin)

    /**
     * This widget reports no label.
     */
    override fun getParamsLabel(params: TextOnImageWidgetParameters): String? = null

    override fun bind(params: TextOnImageWidgetParameters, screenName: String, origin: Fragment) {
        binding.imageView.setImageFrom(params.imageName, origin.lifecycleScope)
        binding.titleText.text = AppHolder.app.resolve<Localizer>().translateOrKey(params.text)
        // The style is read from TextStyles.current on every bind, so a rebind picks up whatever
        // style set is current at that moment.
        binding.titleText.applyTextViewFont(TextStyles.current.titleL())
        // GONE rather than INVISIBLE, so the unused subtitle and caption views take no space in
        // the frame.
        binding.subtitleText.visibility = View.GONE
        binding.captionText.visibility = View.GONE
    }
}
