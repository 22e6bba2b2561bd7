/*
 * Opens the filtered location list. parseParams decodes LocationListData. buildFragment maps its
 * fields into LocationListLayoutData for LocationListFragment, including a redirection hash keyed
 * by the analytics screen name.
 */
package com.allevan.maps.locationlist

import androidx.fragment.app.Fragment
import com.allevan.core.data.KiboSerializable
import com.allevan.core.data.decodeFromString
import com.allevan.interfacekit.navigation.feature.BaseFeatureInitializer
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.maps.locationlist.ui.LocationListFragment
import kotlinx.serialization.json.JsonElement

/**
 * The location list screen (`Maps.LocationList` v1): the maps content's locations, filtered.
 */
public class LocationListFeature : BaseFeatureInitializer<LocationListData>() {

    override val key: FeatureKey = Companion.key

    override fun parseParams(params: JsonElement): LocationListData = KiboSerializable.decodeFromString(params.toString())

    /**
     * onLocationTap becomes link, and search keeps only its onTapRouteLink. Filtering,
     * displayImages and analytics pass through unchanged.
     */
    override fun buildFragment(params: LocationListData): Fragment = LocationListFragment(
        LocationListLayoutData(
            title = params.title,
            link = params.onLocationTap,
            search = params.search?.let { LocationListLayoutData.Search(it.onTapRouteLink) },
            filteringInfo = params.filtering,
            displayImages = params.displayImages,
            analytics = params.analytics,
            redirectionHash = toRedirectionHash(params),
        )
    )

    /**
     * The hash ignores the title and the filters. Two lists with the same screen name share a
     * hash.
     */
    override fun toRedirectionHash(params: LocationListData): RedirectionHash = RedirectionHash(key, params.analytics.screenName)

    public companion object {
        public val key: FeatureKey = FeatureKey("Maps.LocationList", 1)
    }
}
