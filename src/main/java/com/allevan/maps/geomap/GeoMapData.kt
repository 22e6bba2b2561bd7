/*
 * Holds everything a geomap screen needs as one kotlinx.serialization model: map data, optional
 * filtering, a preselected location, a background color encoded through ColorSerializer, a
 * user-location flag, search and analytics. Only geoJson, showUserLocation and analytics have no
 * default, so input missing any of them fails to decode.
 */
package com.allevan.maps.geomap

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.color.Color
import com.allevan.interfacekit.color.ColorSerializer
import com.allevan.interfacekit.filtering.FilteringInfo
import com.allevan.maps.geomap.data.MapData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data object describing the data related a geomap
 */
@Serializable
data class GeoMapData(
    val geoJson: MapData,
    val filtering: FilteringInfo? = null,
    val preSelectedLocationId: String? = null,
    @Serializable(ColorSerializer::class)
    val hideMapBackgroundColor: Color? = null,
    val showUserLocation: Boolean,
    val search: Search? = null,
    val analytics: Analytics,
) : KiboSerializable<GeoMapData> {

    /**
     * Meets KiboSerializable by returning the serializer kotlinx.serialization provides for this
     * class.
     */
    override fun getSerializer(): KSerializer<GeoMapData> = serializer()

    /**
     * The route link is read and written under the key "onTap", not under its property name.
     */
    @Serializable
    data class Search(
        @SerialName("onTap")
        val onTapRouteLink: String
    )

    /**
     * screenName has no default, so an analytics object without it fails to decode.
     */
    @Serializable
    data class Analytics(
        val screenName: String
    )
}
