/*
 * Card ad widget parameters, as a kotlinx serializable list of ads that supplies its own generated
 * serializer to KiboSerializable.
 */
package com.allevan.interfacekit.widgets.initializer

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class CardAdWidgetParameters(
    val ads: List<Ad>
) : KiboSerializable<CardAdWidgetParameters> {

    override fun getSerializer(): KSerializer<CardAdWidgetParameters> = Companion.serializer()

    /**
     * In Ad, onTapRouteLink uses the serial key onTap, and decodes to null when that key is
     * absent.
     */
    @Serializable
    internal data class Ad(
        val image: String,
        val weight: Int,
        @SerialName("onTap")
        val onTapRouteLink: String? = null,
        val analytics: Analytics
    ) {

        @Serializable
        data class Analytics(
            val itemName: String,
            val itemId: String
        )
    }
}
