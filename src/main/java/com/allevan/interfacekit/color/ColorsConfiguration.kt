package com.allevan.interfacekit.color

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import com.allevan.core.data.KiboSerializable

@Serializable
internal data class ColorsConfiguration(
    val defaultTheme: ColorTheme
) : KiboSerializable<ColorsConfiguration> {

    /**
     * Hands KiboSerializable callers the generated serializer for this configuration type.
     */
    override fun dataSerializer(): KSerializer<ColorsConfiguration> = Companion.serializer()
}
