package com.allevan.interfacekit.textstyle.subsystem

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * The content's text-style configuration: a style per type-scale entry ([DefaultSet]) and an
 * override tree whose levels name the places (e.g. `topBar, title, normal`).
 */
@Serializable
data class TextStyleConfiguration(
    val defaultSet: DefaultSet = DefaultSet(),
    val override: JsonObject? = null,
) : KiboSerializable<TextStyleConfiguration> {
    override fun getSerializer(): KSerializer<TextStyleConfiguration> = serializer()

    /** Styles keyed by [IkFont.TextStyleVariant] name. */
    @Serializable
    data class DefaultSet(val styles: Map<String, TextStyle> = emptyMap())

    /** A font file of the content assets and a size in sp; either may be left out. */
    @Serializable
    data class TextStyle(val font: String? = null, val size: Float? = null)
}
