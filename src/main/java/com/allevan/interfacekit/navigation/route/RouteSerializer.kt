package com.allevan.interfacekit.navigation.route

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Reads a [Route] by its `mode` field: `push`, `present`, `external` or `execute`. Each kind
 * writes its own `mode`, so encoding goes through the kind's serializer.
 */
public object RouteSerializer : JsonContentPolymorphicSerializer<Route>(Route::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<Route> =
        when (val mode = element.jsonObject["mode"]?.jsonPrimitive?.content) {
            "push" -> Route.Push.serializer()
            "present" -> Route.Present.serializer()
            "external" -> Route.External.serializer()
            "execute" -> Route.Execute.serializer()
            else -> throw SerializationException("Unknown route mode: $mode")
        }
}
