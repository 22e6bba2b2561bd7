/*
 * Serializable form of one badge in a response, which toBadge turns into an earned or unearned
 * Badge depending on isEarned. Missing names and descriptions become empty strings.
 */
package com.allevan.thuzi.badges.data

import java.time.Instant
import kotlinx.serialization.Serializable

@Serializable
internal data class BadgeResponseData(
    val badgeId: String,
    val name: String? = null,
    val earnedDescription: String? = null,
    val unearnedDescription: String? = null,
    val isEarned: Boolean,
    val earnedOn: String? = null,
    val earnedImageUrl: String? = null,
    val unearnedImageUrl: String? = null,
) {
    val earnedImage: String?
        get() = earnedImageUrl

    val unearnedImage: String?
        get() = unearnedImageUrl

    /**
     * Image URLs are read with !!, so an earned entry needs earnedImageUrl and an unearned entry
     * needs both image URLs.
     */
    fun toBadge(): Badge {
        return if (isEarned) {
            // earnedOn is parsed as ISO-8601 instant text into epoch millis; when it is absent,
            // the current time is used.
            Badge.EarnedBadge(
                id = badgeId,
                name = name ?: "",
                description = earnedDescription ?: "",
                logoFileName = earnedImage!!,
                earnedOn = (earnedOn?.let { Instant.parse(it) } ?: Instant.now()).toEpochMilli(),
            )
        } else {
            // The earned description and image go into the congratulation fields, next to the
            // unearned ones.
            Badge.UnearnedBadge(
                id = badgeId,
                name = name ?: "",
                description = unearnedDescription ?: "",
                logoFileName = unearnedImage!!,
                congratulationDescription = earnedDescription ?: "",
                congratulationLogoFileName = earnedImage!!,
            )
        }
    }
}
