package com.allevan.event.activity

import com.allevan.event.activity.ui.activitylist.FavoritesEditing

/**
 * The icons of a card's My Activities mark: [add] while the activity is not in My Activities,
 * [remove] while it is.
 */
public data class FavoriteIcons(
    public val add: FavoritesEditing.Icon,
    public val remove: FavoritesEditing.Icon,
)

public fun FavoritesEditing.toFavoriteIcons(): FavoriteIcons = FavoriteIcons(add, remove)
