/*
 * Serializable description of a command, made of a key that identifies it by name and version plus
 * optional free-form JSON parameters that default to null.
 */
package com.allevan.interfacekit.commands

import com.allevan.core.content.ContentBase
import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class CommandInfo(
    val key: Key,
    val params: JsonElement? = null
) : KiboSerializable<CommandInfo> {
    /**
     * Returns the plugin-generated serializer.
     */
    override fun getSerializer(): KSerializer<CommandInfo>
        = serializer()

    @Serializable
    data class Key(
        override val name: String,
        override val version: Int
    ) : ContentBase()
}
