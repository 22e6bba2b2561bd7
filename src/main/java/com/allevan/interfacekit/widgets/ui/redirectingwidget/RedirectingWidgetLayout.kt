/*
 * Base widget layout whose subclasses can navigate away from the widget through a RouteController.
 * openRoute sends a structured Route to navigate, and openRouteLink sends a string link to
 * openUrl. Both pass the given fragment along as the origin. The controller is resolved from the
 * app's resolver when it is first used.
 */
package com.allevan.interfacekit.widgets.ui.redirectingwidget

import android.content.Context
import android.util.AttributeSet
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.navigation.route.RouteController
import com.allevan.interfacekit.widgets.ui.WidgetLayout
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.unwrap

abstract class RedirectingWidgetLayout<T>(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : WidgetLayout<T>(context, attrs, defStyleAttr) where T : KiboSerializable<T> {

    // The resolver is captured at construction; the controller itself is resolved on first use
    private val routeController: RouteController by AppHolder.app.let { resolver ->
        val params = arrayOf<Any?>()
        lazy<RouteController> { resolver.resolve(RouteController::class, Unit, Params(*params)).unwrap() }
    }

    fun openRoute(route: Route, origin: androidx.fragment.app.Fragment) {
        routeController.navigate(route, origin)
    }

    fun openRouteLink(routeLink: String, origin: androidx.fragment.app.Fragment) {
        // String links take the openUrl path rather than navigate, and the fragment is passed
        // along unchanged.
        routeController.openUrl(routeLink, origin)
    }
}
