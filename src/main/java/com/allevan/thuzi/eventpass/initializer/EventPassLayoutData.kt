/*
 * Serializable layout payload that pairs the event pass analytics screen name with a redirection
 * hash and returns its generated serializer.
 */
package com.allevan.thuzi.eventpass.initializer

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class EventPassLayoutData(
    val analytics: EventPassData.Analytics,
    val redirectionHash: RedirectionHash,
) : KiboSerializable<EventPassLayoutData> {
    override fun getSerializer(): KSerializer<EventPassLayoutData> = serializer()
}
