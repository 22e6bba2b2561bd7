package com.allevan.interfacekit.ui.views.navigationcontrols

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import com.allevan.core.localization.service.Localizer
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.topbar.TopBarButton
import com.allevan.interfacekit.topbar.TopBarData
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import com.google.android.material.appbar.MaterialToolbar

/**
 * The app's toolbar: a title and, when the screen has them, back or close buttons.
 */
public class KibaToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialToolbar(context, attrs) {

    /**
     * Shows the content's top bar: its (localized) title, and each button as a menu item whose tap
     * follows the button's route link from [fragment].
     */
    public fun setTopBarData(topBarData: TopBarData, fragment: Fragment) {
        val localizer = AppHolder.app.resolve<Localizer>()
        topBarData.title?.let { title = localizer.translateOrKey(it) }
        menu.clear()
        topBarData.buttons.forEach { button ->
            val (label, onTap) = when (button) {
                is TopBarButton.TextButton -> button.text to button.onTap
                is TopBarButton.ImageButton -> (button.accessibilityLabel ?: button.imageName) to button.onTap
            }
            menu.add(localizer.translateOrKey(label)).setOnMenuItemClickListener {
                onTap?.let { AppHolder.app.resolve<RouteNavigator>().resolveRouteLink(it.routeLink, fragment) }
                true
            }
        }
    }
}
