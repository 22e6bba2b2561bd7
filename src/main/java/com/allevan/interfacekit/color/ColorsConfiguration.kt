/*
 * Wraps the default color theme and exposes its serializer through the KiboSerializable interface.
 */
package com.allevan.interfacekit.color

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import com.allevan.core.data.KiboSerializable

@Serializable
data class ColorsConfiguration(
    val defaultTheme: ColorTheme
) : KiboSerializable<ColorsConfiguration> {

    /**
     * Returns the serializer that the serialization plugin generates for this class.
     */
    override fun getSerializer(): KSerializer<ColorsConfiguration> = Companion.serializer()
}
