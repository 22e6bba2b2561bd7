/*
 * Registers the location list's view model binding and its feature key with the binder.
 */
package com.allevan.maps.locationlist

import androidx.lifecycle.ViewModel
import com.allevan.core.localization.service.Localizer
import com.allevan.interfacekit.filtering.FilteringHandler
import com.allevan.interfacekit.navigation.registerFeature
import com.allevan.maps.recipe.MapsRepository
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.unwrap

/** Registers the location list feature and its view model (filtering from the caller's params). */
internal class LocationListModule : Assembly {
    override fun register(registrar: Binder) {
        // With Lifetime.PROVIDER, the lambda builds a view model on each resolution. The caller's
        // params are forwarded only to the FilteringHandler lookup; the repository and the
        // localizer are resolved with empty Params.
        registrar.bind(ViewModel::class, Lifetime.PROVIDER, LocationListViewModel::class.java) { params ->
            LocationListViewModel(
                resolve(FilteringHandler::class, Unit, Params(*params.values)).unwrap(),
                resolve(MapsRepository::class, Unit, Params()).unwrap(),
                resolve(Localizer::class, Unit, Params()).unwrap(),
            )
        }
        registrar.registerFeature(LocationListFeature.key) { LocationListFeature() }
    }
}
