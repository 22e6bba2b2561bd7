/*
 * Registers the maps feature's dependency bindings: it first installs the geo map, location detail
 * and location list sub-assemblies, then binds one repository and the recipes and search provider
 * built on it. The repository is bound with the SINGLETON lifetime, while its consumers use
 * PROVIDER. Each factory lambda resolves its dependencies with an empty Params and unwraps the
 * result.
 */
package com.allevan.maps

import android.content.Context
import com.allevan.core.localization.service.LocalizationService
import com.allevan.interfacekit.search.logic.SearchProvider
import com.allevan.maps.geomap.GeoMapModule
import com.allevan.maps.locationdetail.LocationDetailModule
import com.allevan.maps.locationlist.LocationListModule
import com.allevan.maps.recipe.AndroidMapsContentRecipe
import com.allevan.maps.recipe.LocalMapsRepository
import com.allevan.maps.recipe.MapsContentRecipe
import com.allevan.maps.recipe.MapsRepository
import com.allevan.maps.searchProvider.LocationsSearchProvider
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.unwrap

internal class MapsModule : Assembly {
    override fun register(registrar: Binder) {
        registrar.install(GeoMapModule())
        registrar.install(LocationDetailModule())
        registrar.install(LocationListModule())
        // Bound under Unit, which matches the qualifier every resolve(MapsRepository::class, ...)
        // call in this assembly passes.
        registrar.bind(MapsRepository::class, Lifetime.SINGLETON, Unit) {
            LocalMapsRepository(
                localization = unwrap(resolve(LocalizationService::class, Unit, Params()))
            )
        }
        // The plain recipe and the Android variant sit under different qualifiers, "recipe" and
        // "recipeOverride", so each one needs its own lookup.
        registrar.bind(MapsContentRecipe::class, Lifetime.PROVIDER, "recipe") {
            MapsContentRecipe(
                repository = unwrap(resolve(MapsRepository::class, Unit, Params()))
            )
        }
        // This variant is the only one here that also resolves an Android Context.
        registrar.bind(AndroidMapsContentRecipe::class, Lifetime.PROVIDER, "recipeOverride") {
            AndroidMapsContentRecipe(
                context = unwrap(resolve(Context::class, Unit, Params())),
                mapsRepository = unwrap(resolve(MapsRepository::class, Unit, Params()))
            )
        }
        // The qualifier comes from the provider's KEY constant, so resolving SearchProvider under
        // that key returns the locations provider.
        val key = LocationsSearchProvider.KEY
        registrar.bind(SearchProvider::class, Lifetime.PROVIDER, key) {
            LocationsSearchProvider(
                mapsRepository = unwrap(resolve(MapsRepository::class, Unit, Params())),
                localizationService = unwrap(resolve(LocalizationService::class, Unit, Params()))
            )
        }
    }
}
