/*
 * Describes the serializable parameters for opening full-screen media: a media name plus analytics
 * holding a screen name.
 */
package com.allevan.interfacekit.fullscreenmedia

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class FullScreenMediaData(
    val name: String,
    val analytics: Analytics,
) : KiboSerializable<FullScreenMediaData> {
    @Serializable
    data class Analytics(
        val screenName: String,
    )

    /**
     * Returns the generated serializer, so the KiboSerializable contract is met without manual
     * code.
     */
    override fun getSerializer(): KSerializer<FullScreenMediaData> = serializer()
}
