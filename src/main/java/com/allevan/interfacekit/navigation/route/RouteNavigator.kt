package com.allevan.interfacekit.navigation.route

import androidx.fragment.app.FragmentActivity
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo

/**
 * Navigation contract that takes the hosting FragmentActivity on each call rather than holding
 * one.
 */
interface RouteNavigator {

    /*
     * Opening urls and features
     */

    /**
     * Open an url.
     */
    fun openUrl(url: String, activity: FragmentActivity)

    /**
     * Open a feature.
     */
    fun openFeature(activity: FragmentActivity, featureInfo: FeatureInfo)

    /**
     * Navigates using the passed route.
     */
    fun navigate(route: Route, activity: FragmentActivity)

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
        activity: FragmentActivity,
        params: Map<String, String> = emptyMap(),
    )

    /**
     * newTask and clearBackStack both default to false, so callers opt in to either.
     */
    fun resolve(
        route: Route,
        activity: FragmentActivity,
        newTask: Boolean = false,
        clearBackStack: Boolean = false
    )

    fun launchFeature(activity: FragmentActivity, featureInfo: FeatureInfo)

    /**
     * Same inputs as launchFeature plus a requestCode to match the returned result.
     */
    fun launchFeatureForResult(activity: FragmentActivity, featureInfo: FeatureInfo, requestCode: Int)
}
