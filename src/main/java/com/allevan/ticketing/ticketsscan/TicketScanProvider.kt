package com.allevan.ticketing.ticketsscan

import androidx.lifecycle.ViewModel
import com.allevan.interfacekit.navigation.bindFeature
import com.allevan.ticketing.providers.ProviderInfo
import com.allevan.ticketing.providers.ProviderResolver
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.coroutines.Dispatchers

/**
 * Installs the tickets screen: its feature and its view model, built on the provider of the
 * [ProviderInfo] passed as the view model's first parameter.
 */
public class TicketScanProvider : Assembly {
    override fun register(registrar: Binder) {
        registrar.bindFeature(TicketsScanFeature.featureKey) { TicketsScanFeature(resolve<ProviderResolver>(Unit)) }
        registrar.bind(ViewModel::class, Lifetime.PROVIDER, TicketsScanViewModel::class.java) { params ->
            val providerInfo: ProviderInfo = params.get(0)
            TicketsScanViewModel(resolve<ProviderResolver>(Unit).resolve(providerInfo), Dispatchers.IO)
        }
    }
}
