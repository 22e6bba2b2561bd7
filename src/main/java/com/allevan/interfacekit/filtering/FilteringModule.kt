/*
 * Registers FilteringHandlerFactory as the builder for FilteringHandler, with the PROVIDER
 * lifetime and Unit as the third bind argument.
 */
package com.allevan.interfacekit.filtering

import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime

internal class FilteringModule : Assembly {
    override fun register(registrar: Binder) {
        registrar.bind(FilteringHandler::class, Lifetime.PROVIDER, Unit, FilteringHandlerFactory)
    }
}
