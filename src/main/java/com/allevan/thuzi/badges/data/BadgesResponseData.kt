/*
 * Serializable response holding an id, a name and a list of badge entries, which badgeList also
 * exposes.
 */
package com.allevan.thuzi.badges.data

import kotlinx.serialization.Serializable

@Serializable
internal data class BadgesResponseData(
    val id: String,
    val name: String,
    val badges: List<BadgeResponseData>,
) {
    val badgeList: List<BadgeResponseData>
        get() = badges
}
