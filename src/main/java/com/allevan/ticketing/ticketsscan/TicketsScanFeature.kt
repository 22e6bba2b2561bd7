/*
 * Registers the ticket-scanning screen as a navigable feature. JSON params are decoded into
 * TicketsScanData, the resolver is set to the requested provider, and a TicketsScanFragment is
 * built. The fragment's layout data carries the same redirection hash that toRedirectionHash
 * returns for those params.
 */
package com.allevan.ticketing.ticketsscan

import com.allevan.core.data.KiboSerializable
import com.allevan.core.data.decodeFromJsonElement
import com.allevan.interfacekit.navigation.feature.BaseFeatureInitializer
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.ticketing.providers.ProviderResolver
import com.allevan.ticketing.ticketsscan.ui.TicketsScanFragment
import kotlinx.serialization.json.JsonElement

class TicketsScanFeature(
    private val providerResolver: ProviderResolver
) : BaseFeatureInitializer<TicketsScanData>() {

    companion object {
        val featureKey: FeatureKey = FeatureKey("Ticketing.TicketsScan", 1)
    }

    override val key: FeatureKey = featureKey

    override fun parseParams(params: JsonElement): TicketsScanData =
        KiboSerializable.decodeFromJsonElement(params)

    override fun buildFragment(params: TicketsScanData): androidx.fragment.app.Fragment {
        // This runs before the fragment is constructed, so the resolver already holds this
        // provider by the time the fragment exists.
        providerResolver.update(params.provider)
        return TicketsScanFragment(
            TicketsScanLayoutData(
                params.provider,
                params.home,
                params.about,
                toRedirectionHash(params)
            )
        )
    }

    /**
     * The hash pairs the fixed feature key with the provider key's name, so hashes for this
     * feature differ only by provider, never by home or about.
     */
    override fun toRedirectionHash(params: TicketsScanData): RedirectionHash = RedirectionHash(featureKey, params.provider.key.name)
}
