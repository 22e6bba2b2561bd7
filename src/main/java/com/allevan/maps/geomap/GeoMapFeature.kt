/*
 * Registers the geo map as a navigable feature. parseParams decodes the raw JSON parameters into
 * GeoMapData, and buildFragment maps that data onto a GeoMapFragment's layout settings. The
 * redirection hash is derived from the same data by toRedirectionHash, which buildFragment also
 * calls.
 */
package com.allevan.maps.geomap

import androidx.fragment.app.Fragment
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

    /**
     * The Json instance is resolved again on every call, with an empty parameter list.
     */
    override fun parseParams(params: JsonElement): GeoMapData {
        // The Json instance comes from the dependency resolver
        val json = Resolvers.unwrap(
            AppHolder.resolver().resolve(Json::class, Unit, Params(*arrayOf<Any>()))
        ) as Json
        return try {
            json.decodeFromJsonElement<GeoMapData>(params)
        } catch (exception: SerializationException) {
            AppHolder.resolver().logger().logError(
                "JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${exception.message}"
            )
            throw exception
        }
    }

    /**
     * The search settings go through Search.parse, and the analytics screen name feeds both the
     * metrics info and the redirection hash.
     */
    override fun buildFragment(params: GeoMapData): Fragment {
        return GeoMapFragment(
            GeoMapLayoutData(
                mapData = params.geoJson,
                search = GeoMapLayoutData.Search.parse(params.search),
                backgroundColor = params.hideMapBackgroundColor,
                locateMeButtonEnabled = params.showUserLocation,
                filteringInfo = params.filtering,
                selectedPinUid = params.preSelectedLocationId,
                metricsInfo = GeoMapLayoutData.MetricsInfo(params.analytics.screenName),
                redirectionHash = toRedirectionHash(params),
            )
        )
    }

    /**
     * The hash depends only on the feature key and the screen name, so no other parameter changes
     * it.
     */
    override fun toRedirectionHash(params: GeoMapData): RedirectionHash {
        return RedirectionHash(FEATURE_KEY, params.analytics.screenName)
    }

    companion object {
        /**
         * The key and toRedirectionHash both read this one constant.
         */
        val FEATURE_KEY = FeatureKey("Maps.GeoMap", 1)
    }
}
