/*
 * Holds the settings for a full-width image widget, read through kotlinx.serialization; analytics
 * must be present, while accessibilityLabel and onTap fall back to null when missing.
 */
package com.allevan.interfacekit.widgets.initializer

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.navigation.route.RouteSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class FullWidthImageWidgetParameters(
    val imageName: String,
    val accessibilityLabel: String? = null,
    val analytics: Analytics,
    @Serializable(with = RouteSerializer::class)
    val onTap: Route? = null,
) : KiboSerializable<FullWidthImageWidgetParameters> {

    @Serializable
    data class Analytics(
        val itemName: String,
    )

    override fun getSerializer(): KSerializer<FullWidthImageWidgetParameters> = serializer()
}
