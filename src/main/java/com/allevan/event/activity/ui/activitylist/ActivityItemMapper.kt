/*
 * Builds a list card from a ContentActivity, translating its texts and reading the favorite flag
 * from the repository.
 */
package com.allevan.event.activity.ui.activitylist

import com.allevan.core.localization.service.Localizer
import com.allevan.core.localization.service.translateOrKey
import com.allevan.event.activity.ContentActivity
import com.allevan.interfacekit.favorites.FavoritesRepository

fun ContentActivity.toActivityItem(
    localizationService: Localizer,
    favoritesManager: FavoritesRepository,
): ActivitiesListItem.CardItem =
    ActivitiesListItem.CardItem(
        itemId = id,
        name = translateOrKey(localizationService, name),
        subtitle = subtitle?.let { translateOrKey(localizationService, it) },
        photo = photos.firstOrNull(),
        order = order,
        isFavorite = favoritesManager.containsId(id),
    )
