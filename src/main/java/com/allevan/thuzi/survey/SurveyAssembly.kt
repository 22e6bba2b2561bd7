/*
 * Registers the survey module with the DI binder. It binds the feature factory under
 * SurveyFeatureInitializer.key, then wires ControllerFactory into a ViewModelProvider and binds
 * that provider for SurveyViewModel.
 */
package com.allevan.thuzi.survey

import androidx.lifecycle.ViewModel
import com.allevan.interfacekit.navigation.NavigationRegistry
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime

internal class SurveyAssembly : Assembly {
    override fun register(registrar: Binder) {
        NavigationRegistry.bindFeature(
            binder = registrar,
            key = SurveyFeatureInitializer.key,
            featureFactory = FeatureBinding.FEATURE_FACTORY
        )

        val controllerFactory = ControllerFactory(
            constructorRef = ControllerConstructor.CONSTRUCTOR_REF
        )
        val viewModelProvider = ViewModelProvider(
            controllerFactory = controllerFactory
        )
        // The ViewModel binding is keyed by SurveyViewModel::class.java, so a resolve must pass
        // that same class to reach this provider.
        registrar.bind(
            ViewModel::class,
            Lifetime.PROVIDER,
            SurveyViewModel::class.java,
            viewModelProvider::provide
        )
    }
}
