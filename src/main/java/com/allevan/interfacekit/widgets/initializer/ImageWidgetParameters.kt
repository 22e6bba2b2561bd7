/*
 * Serializable settings for an image widget: an image name, required analytics, and an optional
 * accessibility label and tap route.
 */
package com.allevan.interfacekit.widgets.initializer

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.route.Route
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class ImageWidgetParameters(
    val imageName: String,
    val accessibilityLabel: String? = null,
    val analytics: Analytics,
    val onTap: Route? = null
) : KiboSerializable<ImageWidgetParameters> {

    /**
     * Analytics has no default, so kotlinx decoding of the parent fails when this field is absent.
     */
    @Serializable
    data class Analytics(
        val itemName: String
    )

    /**
     * Returns the kotlinx-generated serializer for this class.
     */
    override fun getSerializer(): KSerializer<ImageWidgetParameters> = serializer()
}
