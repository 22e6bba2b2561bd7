package com.allevan.interfacekit.widgets.initializer

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * A text-on-image widget: the image [imageName] with [text] (a localization key) over it.
 */
@Serializable
data class TextOnImageWidgetParameters(
    val imageName: String,
    val text: String,
) : KiboSerializable<TextOnImageWidgetParameters> {
    override fun getSerializer(): KSerializer<TextOnImageWidgetParameters> = serializer()
}
