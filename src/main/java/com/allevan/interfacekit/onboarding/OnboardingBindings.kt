/*
 * Registers the onboarding module's components with the dependency binder: the page action
 * handler, a page completion condition, the onboarding feature, the main action card layout
 * creator, the page factory and the onboarding host. Each plain bind call here uses
 * Lifetime.PROVIDER, while bindFeature takes only a key. Dependencies wrapped in LazyResolver are
 * looked up only when first used, but resolve(...).unwrap() looks them up as soon as the factory
 * lambda runs. The host binding reads an OnboardingContext from the first binding parameter, so
 * resolving OnboardingHost needs that context passed in, and a first parameter of another type
 * makes the cast throw.
 */
package com.allevan.interfacekit.onboarding

import com.allevan.core.bluetooth.BluetoothService
import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.core.conditions.conditionchecker.ConditionSetChecker
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.location.service.LocationService
import com.allevan.core.metrics.service.MetricsLifecycleService
import com.allevan.core.permissions.notification.service.NotificationPermissionService
import com.allevan.interfacekit.navigation.bindFeature
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.onboarding.initializers.LayoutCreator
import com.allevan.interfacekit.onboarding.initializers.OnboardingFeature
import com.allevan.interfacekit.onboarding.maincard.MainActionCardInitializer
import com.allevan.interfacekit.onboarding.pages.OnboardingPageActionHandler
import com.allevan.interfacekit.onboarding.pages.OnboardingPageCompletionCondition
import com.allevan.interfacekit.onboarding.pages.OnboardingPageFactory
import com.allevan.interfacekit.onboarding.pages.OnboardingPages
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.LazyResolver
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.unwrap
import com.allevan.toolkit.versionprovider.VersionProvider

class OnboardingBindings : Assembly {
    override fun register(registrar: Binder) {
        // OnboardingPages is the implementation handed out for OnboardingPageActionHandler; all
        // seven of its services are lazy and built from the factory's receiver, so creating the
        // handler resolves none of them.
        registrar.bind(OnboardingPageActionHandler::class, Lifetime.PROVIDER, Unit) {
            OnboardingPages(
                routeNavigator = LazyResolver(RouteNavigator::class, this, Unit),
                conditionChecker = LazyResolver(ConditionSetChecker::class, this, Unit),
                metricsService = LazyResolver(MetricsLifecycleService::class, this, Unit),
                locationService = LazyResolver(LocationService::class, this, Unit),
                bluetoothService = LazyResolver(BluetoothService::class, this, Unit),
                notificationPermissionService = LazyResolver(NotificationPermissionService::class, this, Unit),
                versionProvider = LazyResolver(VersionProvider::class, this, Unit)
            )
        }
        // Keyed by OnboardingPageCompletionCondition.key() rather than Unit, so this evaluator is
        // told apart from other ConditionEvaluator bindings by that key.
        registrar.bind(
            ConditionEvaluator::class,
            Lifetime.PROVIDER,
            OnboardingPageCompletionCondition.key()
        ) {
            OnboardingPageCompletionCondition(
                lazyLocalStorage = LazyResolver(UrlParameterSubstitutor::class, this, Unit)
            )
        }
        registrar.bindFeature(OnboardingFeature.key()) {
            // The feature receives the Resolver itself, resolved eagerly, so it can look up
            // further dependencies later.
            OnboardingFeature(resolver = resolve(Resolver::class, Unit, Params()).unwrap())
        }
        // MainActionCardInitializer is exposed as a LayoutCreator under its own key.
        registrar.bind(
            LayoutCreator::class,
            Lifetime.PROVIDER,
            MainActionCardInitializer.key()
        ) {
            MainActionCardInitializer()
        }
        // The page factory takes no dependencies, and the host binding below resolves it eagerly
        // from this registration.
        registrar.bind(OnboardingPageFactory::class, Lifetime.PROVIDER, Unit) {
            OnboardingPageFactory()
        }
        // The onboarding context is passed as the first binding parameter
        registrar.bind(OnboardingHost::class, Lifetime.PROVIDER, Unit) { params ->
            OnboardingHostImpl(
                routeNavigator = resolve(RouteNavigator::class, Unit, Params()).unwrap(),
                featureResolver = resolve(FeatureResolver::class, Unit, Params()).unwrap(),
                onboardingPageFactory = resolve(OnboardingPageFactory::class, Unit, Params()).unwrap(),
                conditionSetChecker = resolve(ConditionSetChecker::class, Unit, Params()).unwrap(),
                valuesFormatter = LazyResolver(UrlParameterSubstitutor::class, this, Unit),
                context = params.get(0) as OnboardingContext
            )
        }
    }
}
