/*
 * Holds the kotlinx-serialized settings for a list of locations. Analytics and onLocationTap must
 * be present, while title, filtering, search and collections may be absent and then take their
 * defaults.
 */
package com.allevan.maps.locationlist

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.filtering.FilteringInfo
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.WidgetCollectionCellData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LocationListData(
    val analytics: Analytics,
    val title: String? = null,
    val displayImages: Boolean = true,
    val filtering: FilteringInfo? = null,
    val search: Search? = null,
    val onLocationTap: String,
    val collections: List<WidgetCollectionCellData>? = null,
) : KiboSerializable<LocationListData> {

    /**
     * Supplies the plugin-generated serializer that KiboSerializable requires.
     */
    override fun getSerializer(): KSerializer<LocationListData>
        = Companion.serializer()

    @Serializable
    data class Analytics(
        val screenName: String
    )

    /**
     * The serialized key for onTapRouteLink is onTap, not the property name.
     */
    @Serializable
    data class Search(
        @SerialName("onTap")
        val onTapRouteLink: String
    )
}
