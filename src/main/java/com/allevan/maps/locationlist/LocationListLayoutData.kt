package com.allevan.maps.locationlist

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.filtering.FilteringInfo
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * The location list screen's data: title, the link a tapped location opens ([link], the location
 * detail when it names none), the search button's link, filtering and whether rows show images.
 */
@Serializable
public data class LocationListLayoutData(
    val title: String? = null,
    val link: String,
    val search: Search? = null,
    val filteringInfo: FilteringInfo? = null,
    val displayImages: Boolean = true,
    val analytics: LocationListData.Analytics,
    val redirectionHash: RedirectionHash,
) : KiboSerializable<LocationListLayoutData> {
    override fun getSerializer(): KSerializer<LocationListLayoutData> = serializer()

    @Serializable
    public data class Search(val link: String)
}
