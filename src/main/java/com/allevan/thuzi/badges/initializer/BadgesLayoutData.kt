/*
 * Bundles the analytics and url from BadgesData with the redirection hash computed for them, as a
 * kotlinx-serializable value that returns its own generated serializer.
 */
package com.allevan.thuzi.badges.initializer

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class BadgesLayoutData(
    val analytics: BadgesData.Analytics,
    val url: String,
    val redirectionHash: RedirectionHash
) : KiboSerializable<BadgesLayoutData> {
    override fun getSerializer(): KSerializer<BadgesLayoutData> = BadgesLayoutData.serializer()
}
