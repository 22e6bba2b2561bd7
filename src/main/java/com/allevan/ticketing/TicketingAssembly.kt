/*
 * Wires the ticketing feature into the dependency-injection binder by installing two nested
 * assemblies, then binding the ProviderResolver contract to DefaultTicketProvider.
 */
package com.allevan.ticketing

import com.allevan.ticketing.providers.DefaultTicketProvider
import com.allevan.ticketing.providers.ProviderResolver
import com.allevan.ticketing.providers.showclix.ShowclixAssembly
import com.allevan.ticketing.ticketsscan.TicketScanProvider
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime

public class TicketingAssembly : Assembly {

    override fun register(registrar: Binder) {
        // Submodules
        registrar.install(ShowclixAssembly())
        registrar.install(TicketScanProvider())

        // Providers
        registrar.bind(ProviderResolver::class, Lifetime.PROVIDER, Unit) {
            // The factory builds a new DefaultTicketProvider each time it runs; Lifetime.PROVIDER
            // decides how often the binder runs it.
            DefaultTicketProvider()
        }
    }
}
