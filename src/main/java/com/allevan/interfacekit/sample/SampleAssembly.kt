/*
 * Registers the sample feature with the binder under SampleFeature.FEATURE_KEY, supplying a lambda
 * that constructs SampleFeature.
 */
package com.allevan.interfacekit.sample

import com.allevan.interfacekit.navigation.registerFeature
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder

class SampleAssembly : Assembly {
    override fun register(registrar: Binder) {
        registrar.registerFeature(SampleFeature.FEATURE_KEY) { SampleFeature() }
    }
}
