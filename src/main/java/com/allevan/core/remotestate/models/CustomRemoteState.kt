/*
 * Holds custom remote-state values grouped into named containers, each mapping keys to JSON
 * values. Values arrive one at a time through putValue or all at once from an object of objects.
 * toJsonObject rebuilds that two-level shape for the serializer.
 */
package com.allevan.core.remotestate.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

@Serializable(with = CustomRemoteStateSerializer::class)
public class CustomRemoteState internal constructor(public val containers: MutableMap<String, MutableMap<String, JsonElement>>) {

    public constructor() : this(mutableMapOf())

    public constructor(jsonObject: JsonObject) : this(
        jsonObject.mapValues {
            // Every top-level value must itself be a JSON object; jsonObject throws
            // IllegalArgumentException otherwise.
            it.value.jsonObject.toMutableMap()
        }.toMutableMap()
    )

    public fun putValue(
        key: String,
        container: String,
        value: JsonElement,
    ) {
        // Creates the container on first use; writing an existing key replaces its value.
        containers
            .getOrPut(container) { mutableMapOf() }[key] = value
    }

    internal fun toJsonObject(): JsonObject =
        containers.map {
            it.key to JsonObject(it.value)
        }.toMap().let {
            JsonObject(it)
        }

    /** Its serializer() is the plugin's, which returns [CustomRemoteStateSerializer]. */
    public companion object
}
