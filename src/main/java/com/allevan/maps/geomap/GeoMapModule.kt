/*
 * Registers two things with the dependency container: a binding that builds a GeoMapViewModel from
 * four resolved dependencies, and the geo map feature under its feature key. Only the
 * FilteringHandler receives the params passed in when the view model is resolved. MapsRepository,
 * LocationService and LocationProvider are each resolved with empty Params.
 */
package com.allevan.maps.geomap

import androidx.lifecycle.ViewModel
import com.allevan.core.location.provider.LocationProvider
import com.allevan.core.location.service.LocationService
import com.allevan.interfacekit.filtering.FilteringHandler
import com.allevan.interfacekit.navigation.registerFeature
import com.allevan.maps.recipe.MapsRepository
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.unwrap

/** Registers the geo map feature and its view model (filtering from the caller's params). */
internal class GeoMapModule : Assembly {
    override fun register(registrar: Binder) {
        // The values in the incoming params are spread into a new Params for the FilteringHandler.
        // Each resolve result is unwrapped before it is handed to the constructor.
        registrar.bind(ViewModel::class, Lifetime.PROVIDER, GeoMapViewModel::class.java) { params ->
            GeoMapViewModel(
                resolve(FilteringHandler::class, Unit, Params(*params.values)).unwrap(),
                resolve(MapsRepository::class, Unit, Params()).unwrap(),
                resolve(LocationService::class, Unit, Params()).unwrap(),
                resolve(LocationProvider::class, Unit, Params()).unwrap(),
            )
        }
        registrar.registerFeature(GeoMapFeature.FEATURE_KEY) { GeoMapFeature() }
    }
}
