/*
 * Describes the JSON shape of a notifications list for kotlinx.serialization. Each item needs an
 * id, title and date, and may carry a message and a tap action. A tap action holds a route link
 * and analytics with a required item id. Fields with defaults may be absent from the JSON and then
 * decode as null.
 */
package com.allevan.interfacekit.inbox

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class Notifications(val items: List<Notification>) : KiboSerializable<Notifications> {

    /**
     * Returns the serializer generated by the kotlinx.serialization plugin for this class.
     */
    override fun getSerializer(): KSerializer<Notifications> = serializer()

    @Serializable
    public data class Notification(
        val id: String,
        val title: String,
        val message: String? = null,
        val date: String,
        val onTap: OnTap? = null,
    ) {

        @Serializable
        public data class OnTap(
            val routeLink: String,
            val analytics: Analytics,
        ) {

            @Serializable
            public data class Analytics(
                val itemName: String? = null,
                val itemId: String,
            )
        }
    }
}
