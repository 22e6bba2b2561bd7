/*
 * Defines a source that fetches badge lists from a URL as a flow and loads a drawable per badge;
 * loadBadges just delegates to fetchBadges.
 */
package com.allevan.thuzi.badges.data

import android.graphics.drawable.Drawable
import kotlinx.coroutines.flow.Flow

interface BadgeDataSource {
    suspend fun fetchBadges(badgesUrl: String): Flow<List<Badge>>

    fun loadDrawable(badge: Badge): Drawable?

    /** Same as [fetchBadges]. */
    suspend fun loadBadges(badgesUrl: String): Flow<List<Badge>> = fetchBadges(badgesUrl)
}
