package com.allevan.maps.geomap

import androidx.fragment.app.e
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.feature.BaseFeatureInitializer
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.maps.geomap.ui.GeoMapFragment
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.logError
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class GeoMapFeature : BaseFeatureInitializer<GeoMapData>() {

    override val key: FeatureKey = FEATURE_KEY

    override fun parseParams(params: JsonElement): GeoMapData {
        // The Json instance comes from the dependency resolver
        val json = Resolvers.unwrap(
            AppHolder.resolver().resolve(Json::class, Unit, Params(*arrayOf<Any>()))
        ) as Json
        // Only SerializationException is caught and logged; any other exception propagates without
        // a log entry.
        return try {
            json.decodeFromJsonElement<GeoMapData>(params)
        } catch (exception: SerializationException) {
            AppHolder.resolver().logger().logError(
                "JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${exception.message}"
            )
            // Rethrown after logging so a bad params element fails feature setup instead of
            // producing a default GeoMapData.
            throw exception
        }
    }

    override fun createFragment(params: GeoMapData): e {
        return GeoMapFragment(
            GeoMapLayoutData(
                mapData = params.mapData,
                search = GeoMapLayoutData.Search.parse(params.searchParams),
                title = params.title,
                color = params.color,
                isRootModality = params.isModality,
                filteringInfo = params.filteringInfo,
                featureInfo = FeatureInfo(FEATURE_KEY, params.element),
                analyticsInfo = params.analytics,
                redirectionHash = createRedirectionHash(params),
            )
        )
    }

    override fun createRedirectionHash(params: GeoMapData): RedirectionHash {
        // The identifier space is the analytics identifier followed by the title, and a null title
        // adds nothing. For example, "venues" with title "Map" gives "venuesMap", and "venues"
        // with no title gives "venues".
        return RedirectionHash(
            key = FEATURE_KEY,
            identifierSpaceKey = "${params.analytics.identifier}${params.title.orEmpty()}"
        )
    }

    companion object {
        /**
         * This key is used for key, the fragment's FeatureInfo and the redirection hash, so all
         * three always agree.
         */
        val FEATURE_KEY = FeatureKey("Maps.GeoMap", 1)
    }
}
