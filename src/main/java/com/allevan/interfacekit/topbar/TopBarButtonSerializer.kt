package com.allevan.interfacekit.topbar

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Picks the kind of [TopBarButton] by its `type`: `image` or `text`.
 */
object TopBarButtonSerializer : JsonContentPolymorphicSerializer<TopBarButton>(TopBarButton::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<TopBarButton> =
        when (val type = element.jsonObject["type"]?.jsonPrimitive?.content) {
            "image" -> TopBarButton.ImageButton.serializer()
            "text" -> TopBarButton.TextButton.serializer()
            else -> throw SerializationException("Unknown top bar button type $type")
        }
}
