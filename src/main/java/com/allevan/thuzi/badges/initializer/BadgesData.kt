/*
 * Holds the badges feature's parameters, an analytics screen name and a url, as a
 * kotlinx-serializable value that returns its own generated serializer.
 */
package com.allevan.thuzi.badges.initializer

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class BadgesData(
    val analytics: Analytics,
    val url: String
) : KiboSerializable<BadgesData> {
    @Serializable
    data class Analytics(val screenName: String)

    override fun getSerializer(): KSerializer<BadgesData> = BadgesData.serializer()
}
