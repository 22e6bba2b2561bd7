/*
 * Holds what FullScreenMediaFragment is built from: the media name, the analytics from
 * FullScreenMediaData and a redirection hash. It serializes through its generated serializer.
 */
package com.allevan.interfacekit.fullscreenmedia

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class FullScreenMediaLayoutData(
    val mediaName: String,
    val analytics: FullScreenMediaData.Analytics,
    val redirectionHash: RedirectionHash,
) : KiboSerializable<FullScreenMediaLayoutData> {

    override fun getSerializer(): KSerializer<FullScreenMediaLayoutData> = serializer()
}
