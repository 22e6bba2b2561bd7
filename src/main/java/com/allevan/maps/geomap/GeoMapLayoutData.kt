package com.allevan.maps.geomap

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.color.Color
import com.allevan.interfacekit.color.ColorSerializer
import com.allevan.interfacekit.filtering.FilteringInfo
import com.allevan.interfacekit.links.resolver.LinkResolver
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.maps.geomap.data.MapData
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * What the geo map screen shows: the GeoJSON pins, the map's plain background colour (no tiles),
 * the locate-me and search buttons, the filtering, the pin selected on opening.
 */
@Serializable
public data class GeoMapLayoutData(
    val mapData: MapData,
    val search: Search? = null,
    @Serializable(ColorSerializer::class) val backgroundColor: Color? = null,
    val locateMeButtonEnabled: Boolean = false,
    val filteringInfo: FilteringInfo? = null,
    val selectedPinUid: String? = null,
    val fullScreen: Boolean = true,
    val metricsInfo: MetricsInfo,
    val redirectionHash: RedirectionHash,
) : KiboSerializable<GeoMapLayoutData> {

    override fun getSerializer(): KSerializer<GeoMapLayoutData> = serializer()

    /** The search button's route. */
    val navigationRoute: Search? get() = search

    @Serializable
    public data class Search(val routeLink: String) {
        public fun toRoute(): Route = AppHolder.app.resolve<LinkResolver>().resolveRoute(routeLink)

        public companion object {
            public fun parse(search: GeoMapData.Search?): Search? = search?.let { Search(it.onTapRouteLink) }
        }
    }

    /** [metricsInstanceUid] tells this map's metrics apart (its screen name). */
    @Serializable
    public data class MetricsInfo(val metricsInstanceUid: String)
}
