/*
 * Defines a repository that fetches badges from a URL and merges given badges, with a shouldClean
 * flag, both as flows.
 */
package com.allevan.thuzi.badges.data

import kotlinx.coroutines.flow.Flow

interface BadgeRepository {
    suspend fun fetchBadges(badgesUrl: String): Flow<List<Badge>>

    suspend fun mergeBadges(badges: List<Badge>, shouldClean: Boolean): Flow<List<Badge>>
}
