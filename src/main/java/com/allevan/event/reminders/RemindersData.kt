/*
 * Serializable reminders data that carries an analytics block holding a screen name, and hands
 * back its own generated kotlinx serializer through getSerializer.
 */
package com.allevan.event.reminders

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class RemindersData(
    val analytics: Analytics,
) : KiboSerializable<RemindersData> {
    @Serializable
    data class Analytics(
        val screenName: String,
    )

    override fun getSerializer(): KSerializer<RemindersData>
        = RemindersData.serializer()
}
