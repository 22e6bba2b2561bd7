/*
 * Serializes CustomRemoteState as an ordinary JSON object by delegating to the JsonObject
 * serializer in both directions. Reading goes through the JsonObject constructor and writing
 * through toJsonObject, with the descriptor borrowed from JsonObject.
 */
package com.allevan.core.remotestate.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject

internal class CustomRemoteStateSerializer : KSerializer<CustomRemoteState> {

    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    override fun deserialize(decoder: Decoder): CustomRemoteState =
        CustomRemoteState(
            decoder.decodeSerializableValue(JsonObject.serializer())
        )

    override fun serialize(encoder: Encoder, value: CustomRemoteState) =
        encoder.encodeSerializableValue(JsonObject.serializer(), value.toJsonObject())
}
