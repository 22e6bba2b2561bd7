package com.allevan.interfacekit.tabBar

import com.allevan.interfacekit.navigation.registerFeature
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder

/**
 * Registers the tab bar feature, which the content can name as its root layout.
 */
class TabBarAssembly : Assembly {
    override fun register(registrar: Binder) {
        registrar.registerFeature(TabBarFeature.FEATURE_KEY) { TabBarFeature() }
    }
}
