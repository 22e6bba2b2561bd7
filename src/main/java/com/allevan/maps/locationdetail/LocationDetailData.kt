/*
 * Serializable payload naming the location to show in detail, with the screen name used for
 * analytics.
 */
package com.allevan.maps.locationdetail

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class LocationDetailData(
    val locationId: String,
    val analytics: Analytics,
) : KiboSerializable<LocationDetailData> {
    /**
     * Supplies the generated serializer so KiboSerializable users can encode and decode this type.
     */
    override fun getSerializer(): KSerializer<LocationDetailData> = Companion.serializer()

    /**
     * Also marked Serializable, because LocationDetailData's generated serializer needs one for
     * this nested field.
     */
    @Serializable
    class Analytics(
        val screenName: String,
    )
}
