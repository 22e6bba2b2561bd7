/*
 * Serializable parameters for a button widget. Only colors has a default (null); iconName may be
 * null but, like the other fields, must be supplied.
 */
package com.allevan.interfacekit.widgets.initializer

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class ButtonWidgetV2Parameters(
    val iconName: String?,
    val text: String,
    val colors: ButtonWidgetColors? = null,
    val analytics: ButtonWidgetParameters.Analytics,
    val onTap: String,
) : KiboSerializable<ButtonWidgetV2Parameters> {
    override fun getSerializer(): KSerializer<ButtonWidgetV2Parameters> {
        return serializer()
    }
}
