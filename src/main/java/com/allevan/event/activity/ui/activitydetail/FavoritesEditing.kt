/*
 * Serializable icon pair for adding and removing a favorite.
 */
package com.allevan.event.activity.ui.activitydetail

import kotlinx.serialization.Serializable

@Serializable
data class FavoritesEditing(
    val add: Icon,
    val remove: Icon,
) {
    @Serializable
    data class Icon(
        val icon: String,
        val accessibilityLabel: String  ,
    ) {
        /**
         * label and iconUrl are getter aliases with no backing fields, so serialization ignores
         * them.
         */
        val label: String get() = accessibilityLabel
        val iconUrl: String get() = icon
    }
}
