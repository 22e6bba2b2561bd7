package com.allevan.interfacekit.widgets.initializer

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * A text widget's [text], a localization key shown as it is when it has no translation.
 */
@Serializable
data class TextWidgetParameters(
    val text: String,
) : KiboSerializable<TextWidgetParameters> {
    override fun getSerializer(): KSerializer<TextWidgetParameters> = serializer()
}
