/*
 * Handles an onboarding page's action by first tracking the action's analytics event, when it has
 * one, then running the action through the matching service, which is resolved lazily on each use.
 * A permission action answers with the service's result for the page's activity. A presented
 * feature suspends until its completion conditions are satisfied. A command is handed to the route
 * navigator and counts as done. A completion may add the page's id to the stored completed pages.
 */
package com.allevan.interfacekit.onboarding.pages

import androidx.fragment.app.Fragment
import com.allevan.core.bluetooth.BluetoothService
import com.allevan.core.conditions.conditionchecker.ConditionSetChecker
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.location.service.LocationService
import com.allevan.core.metrics.MetricValue
import com.allevan.core.metrics.events.MetricEvent
import com.allevan.core.metrics.labels.EventName
import com.allevan.core.metrics.service.MetricsLifecycleService
import com.allevan.core.permissions.notification.service.NotificationPermissionService
import com.allevan.interfacekit.common.interfaceKit
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.onboarding.createOnboardingStorage
import com.allevan.interfacekit.onboarding.pages.ui.OnboardingPageFragment
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.LazyResolver
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.versionprovider.VersionProvider
import kotlinx.coroutines.flow.first

/**
 * Runs the actions of onboarding pages from the page ([OnboardingPageFragment]) they come from:
 * permission requests, a feature presented until its completion conditions hold, a command, or the
 * page kept as completed. The answer is whether the action got what it asked for.
 */
internal class OnboardingPages(
    private val routeNavigator: LazyResolver<RouteNavigator>,
    private val conditionChecker: LazyResolver<ConditionSetChecker>,
    private val metricsService: LazyResolver<MetricsLifecycleService>,
    private val locationService: LazyResolver<LocationService>,
    private val bluetoothService: LazyResolver<BluetoothService>,
    private val notificationPermissionService: LazyResolver<NotificationPermissionService>,
    private val versionProvider: LazyResolver<VersionProvider>,
) : OnboardingPageActionHandler {

    override suspend fun handleAction(action: OnboardingPageAction, origin: Fragment): Boolean {
        // The event is tracked before the action runs, so an action that fails or never finishes
        // is still counted; Execute has no event.
        analyticsEvent(action)?.let { metricsService.resolve().track(MetricEvent(MetricValue(EventName(it)))) }
        // The when has no else, so each action kind must be handled here and in analyticsEvent.
        return when (action) {
            is OnboardingPageAction.LocationPermission ->
                locationService.resolve().requestPermissions(origin.requireActivity(), action.request)
            is OnboardingPageAction.BluetoothPermission -> bluetoothService.resolve().run {
                enableBluetooth(origin.requireActivity())
                // The answer is the Bluetooth state read once enableBluetooth returns.
                state.value
            }
            is OnboardingPageAction.NotificationPermission ->
                notificationPermissionService.resolve().requestPermission(origin.requireActivity())
            is OnboardingPageAction.Present -> {
                routeNavigator.resolve().navigate(Route.Present(action.featureInfo), origin)
                // first { it } suspends until the conditions' flow emits true, so the action ends
                // only once they hold; while they don't, the caller keeps waiting.
                conditionChecker.resolve().observeSatisfied(action.completionConditions).first { it }
            }
            is OnboardingPageAction.Execute -> {
                routeNavigator.resolve().navigate(Route.Execute(action.commandInfo), origin)
                // Answers true without waiting for the command's outcome.
                true
            }
            is OnboardingPageAction.Complete -> {
                // Only a page fragment gives a page id; from any other origin nothing is stored.
                val page = (origin as? OnboardingPageFragment<*>)?.pageLayoutId
                if (action.persistAsCompleted && page != null) {
                    // Reads the completed pages from the onboarding storage of the interface kit's
                    // cache, adds this page and writes the result back.
                    AppHolder.app.resolve<UrlParameterSubstitutor>().cache.interfaceKit().createOnboardingStorage()
                        .completedPages.run { set(get() + page) }
                }
                // A completion answers true even when nothing was stored.
                true
            }
        }
    }

    private fun analyticsEvent(action: OnboardingPageAction): String? = when (action) {
        is OnboardingPageAction.LocationPermission -> action.analyticsEvent
        is OnboardingPageAction.BluetoothPermission -> action.analyticsEvent
        is OnboardingPageAction.NotificationPermission -> action.analyticsEvent
        is OnboardingPageAction.Present -> action.analyticsEvent
        is OnboardingPageAction.Complete -> action.analyticsEvent
        is OnboardingPageAction.Execute -> null
    }
}
