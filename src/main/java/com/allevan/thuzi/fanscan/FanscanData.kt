package com.allevan.thuzi.fanscan

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * @param checkinUrl Check-in url
 * @param successPage Success Page linked to this Fanscan
 *
 * Fanscan Data
 */
@Serializable
data class FanscanData(
    val checkinUrl: String,
    val analytics: Analytics,
    val successPage: SuccessPage? = null
) : KiboSerializable<FanscanData> {

    /**
     * Returns the generated serializer for this class, letting KiboSerializable users encode or
     * decode it without naming the concrete type.
     */
    override fun getSerializer(): KSerializer<FanscanData> = Companion.serializer()

    /**
     * @property screenName The name of the screen, used for analytics purpose
     *
     * Analytics Data of a Fanscan
     */
    @Serializable
    data class Analytics(val screenName: String)
}
