/*
 * Serializable event pass payload that holds only the analytics screen name. getSerializer returns
 * the generated serializer.
 */
package com.allevan.thuzi.eventpass.initializer

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class EventPassData(
    val analytics: Analytics,
) : KiboSerializable<EventPassData> {

    @Serializable
    public data class Analytics(
        val screenName: String,
    )

    override fun getSerializer(): KSerializer<EventPassData> = serializer()
}
