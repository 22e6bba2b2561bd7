/*
 * Registers the full-screen media feature with the binder under its default key, so the feature is
 * built only on demand. It receives the ImageService that the resolver yields at that moment.
 */
package com.allevan.interfacekit.fullscreenmedia

import com.allevan.interfacekit.imageservice.ImageService
import com.allevan.interfacekit.navigation.registerFeature
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.unwrap

class FullScreenMediaAssembly : Assembly {
    override fun register(registrar: Binder) {
        // The explicit function type pins down which FullScreenMediaFeature constructor the
        // reference selects.
        val constructor: (ImageService) -> FullScreenMediaFeature = ::FullScreenMediaFeature
        // The feature is built lazily with the ImageService taken from the resolver
        registrar.registerFeature(FullScreenMediaFeature.defaultKey) {
            constructor(unwrap(resolve(ImageService::class, Unit, Params())))
        }
    }
}
