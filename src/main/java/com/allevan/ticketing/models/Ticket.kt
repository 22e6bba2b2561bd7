/*
 * Immutable ticket model with titles, two nullable display fields and a QR code string,
 * serializable through kotlinx.serialization.
 */
package com.allevan.ticketing.models

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class Ticket(
    public val primaryTitle: String,
    public val primarySubtitle: String?,
    public val qrCode: String,
    public val secondaryTitle: String?,
) : KiboSerializable<Ticket> {
    /**
     * Gives generic KiboSerializable callers the plugin-generated serializer.
     */
    override fun getSerializer(): KSerializer<Ticket>
        = serializer()
}
