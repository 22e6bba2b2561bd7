/*
 * Exposes the repository's badges to the UI as flows of view data.
 */
package com.allevan.thuzi.badges

import androidx.lifecycle.ViewModel
import com.allevan.thuzi.badges.data.Badge
import com.allevan.thuzi.badges.data.BadgesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class BadgesViewModel(
    private val repository: BadgesRepository
) : ViewModel() {
    suspend fun getBadges(badgesUrl: String): Flow<List<BadgeViewData>> {
        // The outer map runs once per emitted list and the inner map once per badge, so drawables
        // are loaded again for every emission.
        return repository.loadBadges(badgesUrl).map { it.map { it.toViewData() } }
    }

    /**
     * isEarned is true only for the EarnedBadge subtype.
     */
    private fun Badge.toViewData() = BadgeViewData(
        id = id,
        name = name,
        description = description,
        isEarned = this is Badge.EarnedBadge,
        image = repository.loadDrawable(this)
    )
}
