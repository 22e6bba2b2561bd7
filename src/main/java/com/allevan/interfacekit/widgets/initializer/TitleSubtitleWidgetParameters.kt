/*
 * Serializable title and subtitle parameters for a widget. Both fields default to null, so an
 * empty JSON object decodes to an instance with neither.
 */
package com.allevan.interfacekit.widgets.initializer

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class TitleSubtitleWidgetParameters(
    val title: String? = null,
    val subtitle: String? = null,
) : KiboSerializable<TitleSubtitleWidgetParameters> {
    override fun getSerializer(): KSerializer<TitleSubtitleWidgetParameters>
        = TitleSubtitleWidgetParameters.serializer()
}
