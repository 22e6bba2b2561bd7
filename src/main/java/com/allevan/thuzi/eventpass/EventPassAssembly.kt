/*
 * Binds the event pass pieces into the dependency container: a view model provider keyed by
 * ViewModel and the EventPassViewModel class, and a feature binding stored under the initializer's
 * feature key.
 */
package com.allevan.thuzi.eventpass

import androidx.lifecycle.ViewModel
import com.allevan.thuzi.eventpass.initializer.EventPassInitializer
import com.allevan.interfacekit.navigation.register
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime

public class EventPassAssembly : Assembly {
    @Suppress("EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_SUPER_CLASS")
    override fun register(registrar: Binder): Unit = with(registrar) {
        /**
         * Registration of EventPassViewModel
         **/
        bind(ViewModel::class, Lifetime.PROVIDER, EventPassViewModel::class.java, EventPassProviderBinding(EventPassViewModelBinding))

        /**
         * Registration of EventPassFeatureBinding
         **/
        register(EventPassInitializer.eventPassFeatureKey, EventPassFeatureBinding)
    }
}
