package com.allevan.maps.locationdetail

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** The location detail screen's data: the location's id in the maps content. */
@Serializable
public data class LocationDetailLayoutData(
    val locationId: String,
    val screenName: String,
    val redirectionHash: RedirectionHash,
) : KiboSerializable<LocationDetailLayoutData> {
    override fun getSerializer(): KSerializer<LocationDetailLayoutData> = serializer()
}
