/*
 * Serializable pair of icons, each with an accessibility label, for adding and removing favorites.
 */
package com.allevan.event.activity.ui.activitylist

import kotlinx.serialization.Serializable

@Serializable
data class FavoritesEditing(
    val add: Icon,
    val remove: Icon,
) {

    @Serializable
    data class Icon(
        val icon: String,
        val accessibilityLabel: String,
    )
}
