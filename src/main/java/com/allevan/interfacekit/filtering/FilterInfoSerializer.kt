/*
 * Picks the concrete FilterInfo deserializer by reading the JSON object's type field before the
 * rest is decoded.
 */
package com.allevan.interfacekit.filtering

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Picks the [FilterInfo] kind by the `type` field: `checkbox` is the only one.
 */
object FilterInfoSerializer : JsonContentPolymorphicSerializer<FilterInfo>(FilterInfo::class) {
    /**
     * A missing type gives null and reaches the else branch, so "radio" fails as "Unknown filter
     * type radio" and an absent field as "…null"; a non-object element throws from jsonObject.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<FilterInfo> =
        when (val type = element.jsonObject["type"]?.jsonPrimitive?.content) {
            "checkbox" -> FilterInfo.CheckBox.serializer()
            else -> throw SerializationException("Unknown filter type $type")
        }
}
