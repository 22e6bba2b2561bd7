/*
 * Describes a tappable button widget: icon name, text, colors, an analytics item name and the
 * Route followed on tap.
 */
package com.allevan.interfacekit.widgets.initializer

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.route.Route
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Only colors has a default, so under default decoder settings it is the one property the input
 * may leave out.
 */
@Serializable
data class ButtonWidgetParameters(
    val iconName: String?,
    val text: String,
    val colors: ButtonWidgetColors? = null,
    val analytics: Analytics,
    val onTap: Route,
) : KiboSerializable<ButtonWidgetParameters> {

    @Serializable
    data class Analytics(val itemName: String)

    override fun getSerializer(): KSerializer<ButtonWidgetParameters>
        = ButtonWidgetParameters.serializer()
}
