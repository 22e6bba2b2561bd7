/*
 * Binds the location detail key to a lambda that builds a new LocationDetailFeature.
 */
package com.allevan.maps.locationdetail

import com.allevan.interfacekit.navigation.registerFeature
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder

/** Registers the location detail feature. */
internal class LocationDetailModule : Assembly {
    override fun register(registrar: Binder) {
        registrar.registerFeature(LocationDetailFeature.key) { LocationDetailFeature() }
    }
}
