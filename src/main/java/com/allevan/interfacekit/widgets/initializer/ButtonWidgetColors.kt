/*
 * Holds optional colors for a button's background, border, title and image, serializable with
 * kotlinx.serialization.
 */
package com.allevan.interfacekit.widgets.initializer

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.color.Color
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class ButtonWidgetColors(
    val background: Color?,
    val border: Color?,
    val title: Color?,
    val image: Color?,
) : KiboSerializable<ButtonWidgetColors> {

    override fun getSerializer(): KSerializer<ButtonWidgetColors>
        = ButtonWidgetColors.serializer()
}
