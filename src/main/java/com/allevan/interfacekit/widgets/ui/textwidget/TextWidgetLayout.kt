/*
 * Renders one paragraph: bind sets the translated text, the current palette's text colour and the
 * current bodyM style on a single TextView. Colour and style are read from ColorPalette.current
 * and TextStyles.current at each bind, so they follow whichever palette and styles are current
 * when the widget is bound.
 */
package com.allevan.interfacekit.widgets.ui.textwidget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.AttrRes
import androidx.fragment.app.Fragment
import com.allevan.core.localization.service.Localizer
import com.allevan.interfacekit.Dimens
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.databinding.TextItemBinding
import com.allevan.interfacekit.textstyle.TextStyles
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.widgets.initializer.TextWidgetParameters
import com.allevan.interfacekit.widgets.ui.WidgetLayout
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve

/**
 * A paragraph of localized text in the screen's text colour.
 */
class TextWidgetLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : WidgetLayout<TextWidgetParameters>(context, attrs, defStyleAttr) {

    override val widgetCategory: String = "text_widget"

    override val binding = TextItemBinding.inflate(LayoutInflater.from(context), this)

    override val verticalMargin = resources.getDimensionPixelSize(Dimens.widgetVerticalMargin)

    /**
     * This widget reports no label.
     */
    override fun getParamsLabel(params: TextWidgetParameters): String? = null

    override fun bind(params: TextWidgetParameters, screenName: String, origin: Fragment) {
        binding.text.text = AppHolder.app.resolve<Localizer>().translateOrKey(params.text)
        binding.text.setTextColor(ColorPalette.current.textColor())
        binding.text.applyTextViewFont(TextStyles.current.bodyM())
    }
}
