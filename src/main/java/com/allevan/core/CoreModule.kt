/*
 * Builds the core dependency graph on a DI binder. It binds one shared configuration holder,
 * installs the feature assemblies, and adds factory bindings for request signing, timezone, the
 * two recipe variants, a single-thread coroutine scope and the service initializer. Every factory
 * block resolves its dependencies from the same container when the binding is requested, so the
 * configuration holder reaches the timezone and both recipes through the container. After a
 * resolver is attached, the local storage cache is initialized.
 */
package com.allevan.core

import android.content.Context
import com.allevan.core.asset.AssetsModule
import com.allevan.core.bluetooth.BluetoothAssembly
import com.allevan.core.conditions.ConditionsAssembly
import com.allevan.core.content.ContentAssembly
import com.allevan.core.content.manager.ContentManager
import com.allevan.core.content.manager.CurrentProjectTagProvider
import com.allevan.core.deferredcommand.DeferredCommandModule
import com.allevan.core.localization.LocalizationModule
import com.allevan.core.location.LocationModule
import com.allevan.core.localstorage.LocalStorage
import com.allevan.core.localstorage.LocalStorageAssembly
import com.allevan.core.metrics.MetricsModule
import com.allevan.core.networking.ApiSigner
import com.allevan.core.notification.NotificationModule
import com.allevan.core.permissions.notification.NotificationPermissionModule
import com.allevan.core.recipe.ContextualCoreRecipe
import com.allevan.core.recipe.CoreConfigurationHolder
import com.allevan.core.recipe.CoreRecipe
import com.allevan.core.remotestate.RemoteStateModule
import com.allevan.core.services.Initializer
import com.allevan.core.services.Services
import com.allevan.core.services.manager.ServicesManagerModule
import com.allevan.core.timezone.Timezone
import com.allevan.core.timezone.TimezoneProvider
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.versionprovider.BuildConfigProvider
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher

public class CoreModule : Assembly {

    override fun register(registrar: Binder) {

        // Bound as a singleton so that Timezone, CoreRecipe and ContextualCoreRecipe all receive
        // the same holder instance from the container.
        registrar.bind(CoreConfigurationHolder::class, Lifetime.SINGLETON, Unit) {
            CoreConfigurationHolder()
        }

        // Installing the feature assemblies here adds their bindings to this binder, where the
        // factory blocks below can look them up later by type and tag.
        registrar.install(LocalStorageAssembly())
        registrar.install(ConditionsAssembly())
        registrar.install(ContentAssembly())
        registrar.install(LocalizationModule())
        registrar.install(LocationModule())
        registrar.install(AssetsModule())
        registrar.install(BluetoothAssembly())
        registrar.install(MetricsModule())
        registrar.install(NotificationModule())
        registrar.install(RemoteStateModule())
        registrar.install(NotificationPermissionModule())
        registrar.install(ServicesManagerModule())
        registrar.install(DeferredCommandModule())

        // The lambda runs only when ApiSigner is resolved, so LocalStorage and
        // CurrentProjectTagProvider are looked up then, not while registering.
        registrar.bind(ApiSigner::class, Lifetime.PROVIDER, Unit) {
            ApiSigner(
                localStorage = Resolvers.unwrap(resolve(LocalStorage::class, Unit, Params())),
                tagProvider = Resolvers.unwrap(resolve(CurrentProjectTagProvider::class, Unit, Params()))
            )
        }

        // Callers ask for the TimezoneProvider interface; the container returns a Timezone built
        // on the shared configuration holder.
        registrar.bind(TimezoneProvider::class, Lifetime.PROVIDER, Unit) {
            Timezone(
                Resolvers.unwrap(resolve(CoreConfigurationHolder::class, Unit, Params()))
            )
        }

        // The "recipe" tag sets this binding apart; a resolve call must pass the same tag to get
        // it, since Unit is the default tag used elsewhere.
        registrar.bind(CoreRecipe::class, Lifetime.PROVIDER, "recipe") {
            CoreRecipe(
                Resolvers.unwrap(resolve(CoreConfigurationHolder::class, Unit, Params()))
            )
        }

        // Tagged "recipeOverride". Unlike CoreRecipe, it also needs an Android Context, which the
        // container must be able to resolve.
        registrar.bind(ContextualCoreRecipe::class, Lifetime.PROVIDER, "recipeOverride") {
            ContextualCoreRecipe(
                Resolvers.unwrap(resolve(Context::class, Unit, Params())),
                Resolvers.unwrap(resolve(CoreConfigurationHolder::class, Unit, Params()))
            )
        }

        // The singleton lifetime gives every consumer tagged "singleThreadScope" the same scope.
        // Coroutines launched in it share one executor thread, so at most one of them runs at a
        // time.
        registrar.bind(CoroutineScope::class, Lifetime.SINGLETON, "singleThreadScope") {
            val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
            CoroutineScope(dispatcher)
        }

        // Initializer is bound to its Services implementation, built from the Context,
        // ContentManager and BuildConfigProvider bindings.
        registrar.bind(Initializer::class, Lifetime.PROVIDER, Unit) {
            Services(
                Resolvers.unwrap(resolve(Context::class, Unit, Params())),
                Resolvers.unwrap(resolve(ContentManager::class, Unit, Params())),
                Resolvers.unwrap(resolve(BuildConfigProvider::class, Unit, Params()))
            )
        }

    }

    override fun onResolverAttached(resolver: Resolver) {
        // Runs once a resolver exists, so LocalStorage can be resolved and its cache initialized
        // before other consumers use it.
        Resolvers.unwrap(resolver.resolve(LocalStorage::class, Unit, Params())).cache.initialize()
    }

    companion object

}
