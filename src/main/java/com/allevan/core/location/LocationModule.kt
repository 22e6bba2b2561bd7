/*
 * Registers the location feature with the dependency-injection binder: the recipe, recipe override
 * and two condition evaluators use PROVIDER lifetime, while the configuration holder, geofence
 * manager and location service use SINGLETON. Each binding builds its object in a lambda that
 * resolves dependencies through get(). The configuration holder is resolved by the recipe, the
 * override and the location service. Dependencies form a chain: the permissions condition needs
 * the location service, which needs the geofence manager, which needs the location provider and
 * remote state dispatcher.
 */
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
import com.allevan.toolkit.di.resolver.get
import com.allevan.toolkit.versionprovider.VersionProvider
import kotlinx.coroutines.CoroutineScope

class LocationModule : Assembly {
    override fun register(registrar: Binder) {
        // Both condition evaluators are bound under the ConditionEvaluator type and told apart
        // only by their condition keys, so each key must be distinct. This one is built from local
        // storage alone.
        registrar.bind(
            ConditionEvaluator::class,
            Lifetime.PROVIDER,
            LocationRegionCondition.key,
            BindingProvider { _ ->
                LocationRegionCondition(
                    localStorage = get(),
                )
            }
        )
        // Bound under the "recipe" tag, so a caller resolving LocationRecipe has to ask for that
        // tag to reach this binding.
        registrar.bind(
            LocationRecipe::class,
            Lifetime.PROVIDER,
            "recipe",
            { _ ->
                LocationRecipe(holder = get())
            }
        )
        // Tagged "recipeOverride" and, unlike the plain recipe, also given a Context alongside the
        // configuration holder.
        registrar.bind(
            LocationRecipeOverride::class,
            Lifetime.PROVIDER,
            "recipeOverride",
            { _ ->
                LocationRecipeOverride(
                    context = get(),
                    holder = get(),
                )
            }
        )
        // Registered as SINGLETON because the recipe, the override and the location service all
        // resolve this holder.
        registrar.bind(
            LocationConfigurationHolder::class,
            Lifetime.SINGLETON,
            Unit,
            { _ ->
                LocationConfigurationHolder()
            }
        )
        registrar.bind(
            GeofenceManager::class,
            Lifetime.SINGLETON,
            Unit,
            { _ ->
                val locationProvider: LocationProvider = get()
                val remoteStateDispatcher: RemoteStateDispatcher = get()
                // Passes a Factory holding the LocalStorage type, this resolver and the Unit tag
                // rather than a resolved LocalStorage, so the manager obtains storage through the
                // factory instead of receiving an instance here.
                val localStorageFactory = Factory<LocalStorage>(
                    LocalStorage::class,
                    this,
                    Unit,
                )
                GeofenceManagerImpl(
                    locationProvider = locationProvider,
                    remoteStateDispatcher = remoteStateDispatcher,
                    localStorageFactory = localStorageFactory
                )
            }
        )
        // Dependencies are resolved into locals by type first, then handed to LocationServiceImpl
        // by name.
        registrar.bind(
            LocationService::class,
            Lifetime.SINGLETON,
            Unit,
            { _ ->
                val context: Context = get()
                val permissionManager: PermissionManager = get()
                val geofenceManager: GeofenceManager = get()
                val locationConfigurationHolder: LocationConfigurationHolder = get()
                val projectTagProvider: CurrentProjectTagProvider = get()
                val versionProvider: VersionProvider = get()
                // Same deferred LocalStorage factory as the geofence manager, built from this
                // resolver with the Unit tag.
                val localStorageFactory = Factory<LocalStorage>(
                    LocalStorage::class,
                    this,
                    Unit,
                )
                // This scope is looked up by the "singleThreadScope" tag, not by type alone, and
                // becomes the service's coroutineScope.
                val singleThreadCoroutineScope: CoroutineScope = get("singleThreadScope")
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
        // Resolving this condition pulls in the location service singleton and, through it, the
        // geofence manager and location provider.
        registrar.bind(
            ConditionEvaluator::class,
            Lifetime.PROVIDER,
            LocationPermissionsCondition.key,
            BindingProvider { _ ->
                LocationPermissionsCondition(
                    locationService = get(),
                )
            }
        )
    }
}
