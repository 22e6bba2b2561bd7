/*
 * Serializable layout parameters for a card ad widget: a required image name, an optional tap
 * route that defaults to null, and a nested analytics record.
 */
package com.allevan.interfacekit.widgets.initializer

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class CardAdWidgetLayoutParameters(
    val imageName: String,
    val onTapRouteLink: String? = null,
    val analytics: Analytics,
) : KiboSerializable<CardAdWidgetLayoutParameters> {

    /**
     * Returns the plugin-generated serializer, which also encodes the nested Analytics value.
     */
    override fun getSerializer(): KSerializer<CardAdWidgetLayoutParameters> {
        return serializer()
    }

    @Serializable
    data class Analytics(
        val itemName: String,
        val itemId: String,
    )
}
