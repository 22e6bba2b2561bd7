package com.allevan.event.activity.ui.activitylist

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.filtering.FilteringInfo
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * What [ActivitiesListFragment] shows, built by [ActivitiesListFeature] from [ActivitiesListData].
 *
 * @param[route] the route link a card tap opens, with the tapped activity's `activityId`.
 * @param[tracking] the screen-view metric's screen name.
 */
@Serializable
public data class ActivitiesListLayoutData(
    public val title: String? = null,
    public val route: String,
    public val filteringInfo: FilteringInfo? = null,
    public val search: Search? = null,
    public val displayImages: Boolean = true,
    public val favoriteEditing: FavoritesEditing? = null,
    public val favoriteConfig: FavoriteConfig? = null,
    public val tracking: Tracking,
    public val sort: Sort = Sort.ORDER,
    public val redirectionHash: RedirectionHash,
) : KiboSerializable<ActivitiesListLayoutData> {

    override fun getSerializer(): KSerializer<ActivitiesListLayoutData> = serializer()

    @Serializable
    public data class Tracking(public val id: String)

    /** The search button's route link. */
    @Serializable
    public data class Search(public val url: String) {
        public companion object {
            public fun parse(search: ActivitiesListData.Search?): Search? = search?.let { Search(it.onTapRouteLink) }
        }
    }

    /** Card order: by the activities' `order` (then name), or by name. */
    @Serializable
    public enum class Sort { ORDER, NAME }
}
