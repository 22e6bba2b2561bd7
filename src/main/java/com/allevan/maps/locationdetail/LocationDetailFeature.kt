/*
 * Opens the location detail screen from navigation params. parseParams turns the JSON into
 * LocationDetailData. buildFragment then passes the location id, the analytics screen name and the
 * redirection hash to the fragment.
 */
package com.allevan.maps.locationdetail

import androidx.fragment.app.Fragment
import com.allevan.core.data.KiboSerializable
import com.allevan.core.data.decodeFromString
import com.allevan.interfacekit.navigation.feature.BaseFeatureInitializer
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.maps.locationdetail.ui.LocationDetailFragment
import kotlinx.serialization.json.JsonElement

/**
 * The location detail screen (`Maps.LocationDetail` v1): one location of the maps content.
 */
public class LocationDetailFeature : BaseFeatureInitializer<LocationDetailData>() {

    override val key: FeatureKey = Companion.key

    /**
     * Re-encodes the element as a string and decodes it with the KiboSerializable decoder.
     */
    override fun parseParams(params: JsonElement): LocationDetailData =
        KiboSerializable.decodeFromString(params.toString())

    override fun buildFragment(params: LocationDetailData): Fragment =
        LocationDetailFragment(LocationDetailLayoutData(params.locationId, params.analytics.screenName, toRedirectionHash(params)))

    /**
     * The hash is built only from the key and the location id. Two detail screens for the same
     * location share a hash even if their screen names differ.
     */
    override fun toRedirectionHash(params: LocationDetailData): RedirectionHash = RedirectionHash(key, params.locationId)

    public companion object {
        // The same key is registered by LocationDetailModule.
        public val key: FeatureKey = FeatureKey("Maps.LocationDetail", 1)
    }
}
