/*
 * Models the serializable parameters of an image collection widget: an optional title, and items
 * that each pair an image with a tap route and an analytics name.
 */
package com.allevan.interfacekit.widgets.initializer

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
internal data class ImageCollectionWidgetParameters(
    val title: String? = null,
    val items: List<Item>
) : KiboSerializable<ImageCollectionWidgetParameters> {

    /**
     * Returns the serializer that the kotlinx.serialization plugin generates for this class.
     */
    override fun getSerializer(): KSerializer<ImageCollectionWidgetParameters> = Companion.serializer()

    /**
     * Fields without defaults must be present in decoded input, while defaulted nullable fields
     * may be left out.
     */
    @Serializable
    data class Item(
        val imageName: String,
        val label: String? = null,
        val accessibilityName: String? = null,
        val onTap: OnTap
    ) {
        @Serializable
        data class OnTap(
            val routeLink: String,
            val analytics: Analytics
        ) {
            @Serializable
            data class Analytics(
                val itemName: String
            )
        }
    }
}
