/*
 * Renders a title over a subtitle. bind resolves the Localizer once and passes each text through
 * setLocalizedTextOrHide. It then gives the title the current titleM style and the subtitle the
 * current bodyM style, and sets the palette's text colour on both views. All styles and colours
 * are read at bind time from TextStyles.current and ColorPalette.current.
 */
package com.allevan.interfacekit.widgets.ui.titlesubtitlewidget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.AttrRes
import androidx.fragment.app.Fragment
import com.allevan.core.localization.service.Localizer
import com.allevan.interfacekit.Dimens
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.databinding.TwoTextItemBinding
import com.allevan.interfacekit.textstyle.TextStyles
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.ui.setLocalizedTextOrHide
import com.allevan.interfacekit.widgets.initializer.TitleSubtitleWidgetParameters
import com.allevan.interfacekit.widgets.ui.WidgetLayout
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve

/**
 * A localized title over a localized subtitle; either is hidden when absent.
 */
class TitleSubtitleWidgetLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : WidgetLayout<TitleSubtitleWidgetParameters>(context, attrs, defStyleAttr) {

    override val widgetCategory: String = "title_subtitle_widget"

    override val binding = TwoTextItemBinding.inflate(LayoutInflater.from(context), this)

    override val verticalMargin = resources.getDimensionPixelSize(Dimens.widgetVerticalMargin)

    /**
     * The label is the title as given in the parameters, before localization, and is null when
     * there is no title.
     */
    override fun getParamsLabel(params: TitleSubtitleWidgetParameters): String? = params.title

    override fun bind(params: TitleSubtitleWidgetParameters, screenName: String, origin: Fragment) {
        // Resolved once and shared by both text views.
        val localizer = AppHolder.app.resolve<Localizer>()
        binding.firstText.setLocalizedTextOrHide(localizer, params.title)
        binding.firstText.applyTextViewFont(TextStyles.current.titleM())
        binding.secondText.setLocalizedTextOrHide(localizer, params.subtitle)
        binding.secondText.applyTextViewFont(TextStyles.current.bodyM())
        // Both texts use the same palette text colour, set after their styles are applied.
        binding.firstText.setTextColor(ColorPalette.current.textColor())
        binding.secondText.setTextColor(ColorPalette.current.textColor())
    }
}
