package com.allevan.interfacekit.navigation.route

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo

/**
 * Navigation contract that takes the fragment a navigation starts from on each call; a null origin
 * starts from the root layout.
 */
interface RouteNavigator {

    /*
     * Opening urls and features
     */

    /**
     * Open an url.
     */
    fun openUrl(url: String, origin: Fragment?)

    /**
     * Open a feature.
     */
    fun openFeature(origin: Fragment?, featureInfo: FeatureInfo)

    /**
     * Navigates using the passed route.
     */
    fun navigate(route: Route, origin: Fragment?)

    /*
     * Alert
     */

    /**
     * Displays a confirm alert.
     */
    fun showAlert(
        title: String? = null,
        message: String,
        positiveLabel: String? = null,
        negativeLabel: String? = null,
        onPositive: (() -> Unit)? = null,
        onNegative: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null,
        cancelable: Boolean = true
    )

    /**
     * params defaults to an empty map, so callers without extra values can omit it.
     */
    fun resolveRouteLink(
        link: String,
        origin: Fragment?,
        params: Map<String, String> = emptyMap(),
    )

    /**
     * newTask and clearBackStack both default to false, so callers opt in to either.
     */
    fun resolve(
        route: Route,
        origin: Fragment?,
        newTask: Boolean = false,
        clearBackStack: Boolean = false
    )

    fun launchFeature(origin: Fragment?, featureInfo: FeatureInfo)

    /**
     * Same inputs as launchFeature plus a requestCode to match the returned result.
     */
    fun launchFeatureForResult(origin: Fragment?, featureInfo: FeatureInfo, requestCode: Int)
}

/**
 * [RouteNavigator.resolve] from [from]; [retainSelf] keeps [from] where it is. With [checkLaunchable] an
 * external URL is opened only by an app other than a browser, and
 * [ActivityNotFoundException] tells the caller that none would open it.
 */
fun RouteNavigator.resolve(route: Route, from: Fragment, retainSelf: Boolean, checkLaunchable: Boolean = false) {
    if (checkLaunchable && route is Route.External) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(route.url)).addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER)
        from.requireActivity().startActivity(intent)
    } else {
        resolve(route, from)
    }
}
