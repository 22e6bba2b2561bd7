/*
 * Renders a button widget: bind sets the button's text through the Localizer, applies each colour
 * the parameters supply, starts loading the named icon, and makes a tap open the parameters' onTap
 * route through openRoute from the RedirectingWidgetLayout base. The binding is inflated into this
 * layout when the view is constructed, so bind only updates views that already exist. The icon
 * arrives asynchronously, because the image service's flow is collected in the origin fragment's
 * lifecycleScope and ends with that scope.
 */
package com.allevan.interfacekit.widgets.ui.buttonwidget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.AttrRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.allevan.core.localization.service.Localizer
import com.allevan.interfacekit.Dimens
import com.allevan.interfacekit.color.resolveForTheme
import com.allevan.interfacekit.common.setOnSafeClickListener
import com.allevan.interfacekit.databinding.ButtonBinding
import com.allevan.interfacekit.imageservice.getImageService
import com.allevan.interfacekit.widgets.initializer.ButtonWidgetParameters
import com.allevan.interfacekit.widgets.ui.redirectingwidget.RedirectingWidgetLayout
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * A button with a localized text, an optional icon and optional colours; a tap follows its route.
 */
internal class ButtonWidgetLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : RedirectingWidgetLayout<ButtonWidgetParameters>(context, attrs, defStyleAttr) {

    override val widgetCategory: String = "button_widget"

    override val binding = ButtonBinding.inflate(LayoutInflater.from(context), this)

    override val verticalMargin = resources.getDimensionPixelSize(Dimens.widgetVerticalMargin)

    /**
     * The label for this widget is the analytics item name carried in the parameters.
     */
    override fun getParamsLabel(params: ButtonWidgetParameters) = params.analytics.itemName

    override fun bind(params: ButtonWidgetParameters, screenName: String, origin: Fragment) {
        val button = binding.button
        button.text = AppHolder.app.resolve<Localizer>().translateOrKey(params.text)
        // Each colour is optional on its own. A missing colours object or a missing entry leaves
        // the button's current styling as it is. Each present entry is resolved for the current
        // theme with resolveForTheme before it is applied.
        params.colors?.let { colors ->
            colors.background?.let { button.backgroundTintList = ColorStateList.valueOf(it.resolveForTheme()) }
            colors.border?.let { button.strokeColor = ColorStateList.valueOf(it.resolveForTheme()) }
            colors.title?.let { button.setTextColor(it.resolveForTheme()) }
            colors.image?.let { button.iconTint = ColorStateList.valueOf(it.resolveForTheme()) }
        }
        // With no iconName, button.icon is not touched, so an icon from an earlier bind stays.
        // With a name, each image the flow emits replaces button.icon in turn.
        params.iconName?.let { name ->
            getImageService(AppHolder.app).resolveImage(name).onEach { button.icon = it }.launchIn(origin.lifecycleScope)
        }
        button.setOnSafeClickListener { openRoute(params.onTap, origin) }
    }
}
