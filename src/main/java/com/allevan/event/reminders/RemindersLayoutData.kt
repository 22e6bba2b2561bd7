/*
 * Bundles reminder analytics with a redirection hash as one kotlinx-serializable value that can
 * hand out its own serializer.
 */
package com.allevan.event.reminders

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class RemindersLayoutData(
    val analytics: RemindersData.Analytics,
    val redirectionHash: RedirectionHash
) : KiboSerializable<RemindersLayoutData> {

    override fun getSerializer(): KSerializer<RemindersLayoutData> = serializer()
}
