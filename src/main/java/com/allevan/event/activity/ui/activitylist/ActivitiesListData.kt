/*
 * Holds the serializable settings for an activities list screen, covering the title, the route to
 * follow when an activity is tapped, and optional filtering, search, collections and favorites.
 * The compiler-generated serializer is exposed through getSerializer.
 */
package com.allevan.event.activity.ui.activitylist

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.filtering.FilteringInfo
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.WidgetCollectionCellData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * onActivityTap and analytics have no defaults, so decoding fails when either is missing; all
 * other fields fall back to their defaults.
 */
@Serializable
public data class ActivitiesListData(
    public val title: String? = null,
    public val onActivityTap: String,
    public val filtering: FilteringInfo? = null,
    public val search: Search? = null,
    public val displayImages: Boolean = true,
    public val collections: List<WidgetCollectionCellData>? = null,
    public val favoritesEditing: FavoritesEditing? = null,
    public val myFavorites: FavoriteConfig? = null,
    public val analytics: Analytics,
) : KiboSerializable<ActivitiesListData> {

    /**
     * Returns the generated serializer, so callers that only know KiboSerializable can encode this
     * type.
     */
    override fun getSerializer(): KSerializer<ActivitiesListData> = serializer()

    @Serializable
    public data class Analytics(
        public val screenName: String,
    )

    @Serializable
    public data class Search(@SerialName("onTap") public val onTapRouteLink: String)
}
