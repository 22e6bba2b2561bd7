package com.allevan.ticketing.ticketsscan

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.ticketing.providers.ProviderInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * The tickets screen's params: the [provider] of the tickets, the screen's [home] texts (its title
 * names the screen in metrics) and optional [about] texts under the tickets.
 */
@Serializable
public data class TicketsScanData(
    public val provider: ProviderInfo,
    public val home: Texts,
    public val about: Texts? = null,
) : KiboSerializable<TicketsScanData> {
    override fun getSerializer(): KSerializer<TicketsScanData> = serializer()

    @Serializable
    public data class Texts(public val title: String, public val text: String? = null)
}

/** [TicketsScanData] with the screen's redirection hash. */
@Serializable
public data class TicketsScanLayoutData(
    public val provider: ProviderInfo,
    public val home: TicketsScanData.Texts,
    public val about: TicketsScanData.Texts?,
    public val redirectionHash: RedirectionHash,
) : KiboSerializable<TicketsScanLayoutData> {
    override fun getSerializer(): KSerializer<TicketsScanLayoutData> = serializer()
}
