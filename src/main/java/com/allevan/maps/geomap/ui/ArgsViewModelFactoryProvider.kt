/*
 * Builds a ViewModelProvider.Factory on demand by resolving a ViewModelFactory from the app-wide
 * holder.
 */
package com.allevan.maps.geomap.ui

import androidx.lifecycle.ViewModelProvider
import com.allevan.interfacekit.ui.ViewModelFactory
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.unwrap

class ArgsViewModelFactoryProvider(
    private val argsProvider: (() -> List<Any?>?)?
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // A null provider and a null list both yield an empty array, so the factory is then
        // resolved with no parameters.
        val params = argsProvider?.invoke()?.toTypedArray()?: emptyArray()
        return AppHolder.app.resolve(ViewModelFactory::class, Unit, params = Params(*params)).unwrap()
    }
}
