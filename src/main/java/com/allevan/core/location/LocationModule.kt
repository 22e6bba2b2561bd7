package com.allevan.core.location

import android.content.Context
import com.allevan.core.conditions.conditionchecker.BindingProvider
import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.core.content.manager.CurrentProjectTagProvider
import com.allevan.core.location.conditions.LocationPermissionsCondition
import com.allevan.core.location.manager.GeofenceManager
import com.allevan.core.location.manager.GeofenceManagerImpl
import com.allevan.core.location.provider.LocationProvider
import com.allevan.core.location.recipe.LocationRecipe
import com.allevan.core.location.recipe.LocationRecipeOverride
import com.allevan.core.location.service.LocationService
import com.allevan.core.location.service.LocationServiceImpl
import com.allevan.core.localstorage.LocalStorage
import com.allevan.core.permissions.PermissionManager
import com.allevan.core.remotestate.RemoteStateDispatcher
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.Factory
import com.allevan.toolkit.versionprovider.VersionProvider
import kotlinx.coroutines.CoroutineScope

class LocationModule : Assembly {
    override fun register(registrar: Binder) {
        // Both condition evaluators bind the same type, so only their registration keys tell them
        // apart. A new evaluator needs a key of its own.
        registrar.bind(
            type = ConditionEvaluator::class,
            lifetime = Lifetime.PROVIDER,
            registrationKey = LocationRegionCondition.key,
            body = BindingProvider { scope, _ ->
                LocationRegionCondition(
                    localStorage = scope(),
                )
            }
        )
        // Lookups must use this exact string key. Renaming it here without changing the callers
        // leaves the recipe unresolved.
        registrar.bind(
            type = LocationRecipe::class,
            lifetime = Lifetime.PROVIDER,
            registrationKey = "recipe",
            body = { scope, _ ->
                LocationRecipe(holder = scope())
            }
        )
        // Resolved separately from the plain recipe through its own key "recipeOverride".
        registrar.bind(
            type = LocationRecipeOverride::class,
            lifetime = Lifetime.PROVIDER,
            registrationKey = "recipeOverride",
            body = { scope, _ ->
                LocationRecipeOverride(
                    context = scope(),
                    holder = scope(),
                )
            }
        )
        // Single shared instance, so the LocationService binding below and any other resolution of
        // the holder all see the same configuration.
        registrar.bind(
            type = LocationConfigurationHolder::class,
            lifetime = Lifetime.SINGLETON,
            registrationKey = Unit,
            body = { _, _ ->
                LocationConfigurationHolder()
            }
        )
        // LocalStorage is passed as a Factory tied to this scope and the Unit key, not as an
        // already resolved instance.
        registrar.bind(
            type = GeofenceManager::class,
            lifetime = Lifetime.SINGLETON,
            registrationKey = Unit,
            body = { scope, _ ->
                val locationProvider: LocationProvider = scope()
                val remoteStateDispatcher: RemoteStateDispatcher = scope()
                val localStorageFactory = Factory<LocalStorage>(
                    LocalStorage::class,
                    scope,
                    Unit,
                )
                GeofenceManagerImpl(
                    locationProvider = locationProvider,
                    remoteStateDispatcher = remoteStateDispatcher,
                    localStorageFactory = localStorageFactory
                )
            }
        )
        // The geofenceManager resolved here is the singleton bound above. The coroutine scope
        // comes only from the "singleThreadScope" key, so that name must match the key under which
        // the scope is registered.
        registrar.bind(
            type = LocationService::class,
            lifetime = Lifetime.SINGLETON,
            registrationKey = Unit,
            body = { scope, _ ->
                val context: Context = scope()
                val permissionManager: PermissionManager = scope()
                val geofenceManager: GeofenceManager = scope()
                val locationConfigurationHolder: LocationConfigurationHolder = scope()
                val projectTagProvider: CurrentProjectTagProvider = scope()
                val versionProvider: VersionProvider = scope()
                val localStorageFactory = Factory<LocalStorage>(
                    LocalStorage::class,
                    scope,
                    Unit,
                )
                val singleThreadCoroutineScope: CoroutineScope = scope("singleThreadScope")
                LocationServiceImpl(
                    context = context,
                    permissionManager = permissionManager,
                    geofenceManager = geofenceManager,
                    locationConfigurationHolder = locationConfigurationHolder,
                    projectTagProvider = projectTagProvider,
                    versionProvider = versionProvider,
                    localStorageFactory = localStorageFactory,
                    coroutineScope = singleThreadCoroutineScope,
                )
            }
        )
        registrar.bind(
            type = ConditionEvaluator::class,
            lifetime = Lifetime.PROVIDER,
            registrationKey = LocationPermissionsCondition.key,
            body = BindingProvider { scope, _ ->
                LocationPermissionsCondition(
                    locationService = scope(),
                )
            }
        )
    }
}
