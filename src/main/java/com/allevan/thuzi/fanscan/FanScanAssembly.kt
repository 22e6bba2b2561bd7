/*
 * Registers the fan-scan feature's objects with the dependency container: an initializer bound
 * under the initializer's default feature key, a view-model provider, a fragment provider and a
 * singleton deferred command. Each binding lambda builds its object by resolving the constructor
 * arguments and passing them in by name. The initializer and view-model lambdas look up
 * dependencies through AppHolder's global resolver, while the fragment and command lambdas use the
 * resolver they are invoked on. None of these types can be resolved before register has run.
 */
package com.allevan.thuzi.fanscan

import androidx.lifecycle.ViewModel
import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.core.deferredcommand.DeferredCommandExecutor
import com.allevan.core.localization.service.Localizer
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.permissions.PermissionManager
import com.allevan.interfacekit.links.resolver.LinkResolver
import com.allevan.interfacekit.navigation.bindFeature
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.interfacekit.navigation.route.RouteController
import com.allevan.thuzi.fanscan.ui.fragment.FanScanFragment
import com.allevan.thuzi.fanscan.ui.fragment.FanScanFragmentImpl
import com.allevan.thuzi.registration.ThuziRegisteredCondition
import com.allevan.thuzi.registration.manager.RegistrationManager
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.httpclient.HTTPClient
import com.allevan.toolkit.logging.Logging

/**
 * Assembly contributed by the fan-scan module; all of its work happens in register.
 */
class FanScanAssembly : Assembly {
    override fun register(registrar: Binder) {
        // Dependencies of the feature are taken from the global resolver, not from the receiver.
        registrar.bindFeature(FanscanInitializer.defaultFeatureKey) {
            // Resolved with no key and empty Params, so whatever FeatureResolver is registered by
            // default is handed to the initializer.
            val featureResolver = Resolvers.unwrap<FeatureResolver>(
                AppHolder.resolver().resolve(FeatureResolver::class, Unit, Params())
            )
            // The evaluator is looked up by the registered-condition key and then cast, so the
            // binding under that key must be a ThuziRegisteredCondition or the unchecked cast
            // throws ClassCastException when the feature is built.
            val registeredCondition = Resolvers.unwrap<ConditionEvaluator>(
                AppHolder.resolver().resolve(ConditionEvaluator::class, ThuziRegisteredCondition.conditionKey(), Params())
            ) as ThuziRegisteredCondition
            FanscanInitializer(
                featureResolver = featureResolver,
                thuziCondition = registeredCondition,
            )
        }

        // Factory typed with a Resolver receiver so it can be passed straight into the binding
        // below; its body resolves eight dependencies from the global resolver each time it runs.
        val viewModelFactory: Resolver.(Params) -> FanScanViewModel = {
            val httpClient = Resolvers.unwrap<HTTPClient>(AppHolder.resolver().resolve(HTTPClient::class, Unit, Params()))
            val permissionManager = Resolvers.unwrap<PermissionManager>(AppHolder.resolver().resolve(PermissionManager::class, Unit, Params()))
            val localizer = Resolvers.unwrap<Localizer>(AppHolder.resolver().resolve(Localizer::class, Unit, Params()))
            val localStorage = Resolvers.unwrap<UrlParameterSubstitutor>(AppHolder.resolver().resolve(UrlParameterSubstitutor::class, Unit, Params()))
            val linkResolver = Resolvers.unwrap<LinkResolver>(AppHolder.resolver().resolve(LinkResolver::class, Unit, Params()))
            val routeController = Resolvers.unwrap<RouteController>(AppHolder.resolver().resolve(RouteController::class, Unit, Params()))
            val registrationManager = Resolvers.unwrap<RegistrationManager>(AppHolder.resolver().resolve(RegistrationManager::class, Unit, Params()))
            val deferredCommandExecutor = Resolvers.unwrap<DeferredCommandExecutor>(AppHolder.resolver().resolve(DeferredCommandExecutor::class, Unit, Params()))
            FanScanViewModel(
                httpClient = httpClient,
                permissionManager = permissionManager,
                localizer = localizer,
                registrationManager = registrationManager,
                localStorage = localStorage,
                linkResolver = linkResolver,
                routeController = routeController,
                deferredCommandExecutor = deferredCommandExecutor,
            )
        }

        // View models are registered as ViewModel providers keyed by their concrete class.
        registrar.bind(ViewModel::class, Lifetime.PROVIDER, FanScanViewModel::class.java) { params ->
            viewModelFactory(this, params)
        }

        // The explicit function type fixes the constructor signature the reference binds to, so
        // the fragment is built from only a link resolver and a route controller.
        val fragmentConstructor: (LinkResolver, RouteController) -> FanScanFragmentImpl = ::FanScanFragmentImpl
        // Bound with the Unit key, so code asking for the FanScanFragment interface receives this
        // implementation.
        registrar.bind(FanScanFragment::class, Lifetime.PROVIDER, Unit) {
            // Arguments come from the receiver's resolve rather than AppHolder, so they follow
            // whichever resolver performs the lookup.
            fragmentConstructor(
                Resolvers.unwrap(resolve(LinkResolver::class, Unit, Params())),
                Resolvers.unwrap(resolve(RouteController::class, Unit, Params())),
            )
        }

        // The explicit type selects the three-argument constructor.
        val commandConstructor: (HTTPClient, UrlParameterSubstitutor, Logging) -> FanscanDeferredCommand = ::FanscanDeferredCommand
        // SINGLETON lifetime, so the command's HTTP client, substitutor and logger are resolved
        // for the first instance and that instance is then reused.
        registrar.bind(FanscanDeferredCommand::class, Lifetime.SINGLETON, Unit) {
            commandConstructor(
                Resolvers.unwrap(resolve(HTTPClient::class, Unit, Params())),
                Resolvers.unwrap(resolve(UrlParameterSubstitutor::class, Unit, Params())),
                Resolvers.unwrap(resolve(Logging::class, Unit, Params())),
            )
        }
    }
}
