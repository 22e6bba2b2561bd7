/*
 * Reads and writes a Color as a JSON object with a required light string and an optional dark
 * string. It converts between Android colour ints and #RRGGBBAA text.
 */
package com.allevan.interfacekit.color

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

object ColorSerializer : KSerializer<Color> {
    override val descriptor = PrimitiveSerialDescriptor("Color", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Color {
        val obj = decoder.decodeSerializableValue(JsonObject.serializer())

        // A missing light key fails at !!. A light value of the wrong length becomes opaque white
        // through parseColor instead of failing.
        val light = obj["light"]?.jsonPrimitive?.content?.let(String::parseColor)!!
        // Stays null when the key is absent, and resolveForTheme then falls back to light.
        val dark = obj["dark"]?.jsonPrimitive?.content?.let(String::parseColor)

        return Color(light = light, dark = dark)
    }

    /**
     * Pads to two uppercase hex digits, so 10 becomes "0A".
     */
    fun Int.toHexByte(): String = "%02X".format(this)

    override fun serialize(encoder: Encoder, value: Color) {
        val obj = buildJsonObject {
            // 0x80FF0000 (red at half alpha) is written as "#FF000080", with alpha moved to the
            // end.
            put("light", value.light.toHexString())

            // Omitting the key when dark is null lets deserialize read it back as null.
            value.dark?.let {
                put("dark", it.toHexString())
            }
        }

        encoder.encodeSerializableValue(JsonObject.serializer(), obj)
    }

    // Written as #RRGGBBAA
    fun Int.toHexString(): String {
        return "#" +
            android.graphics.Color.red(this).toHexByte() +
            android.graphics.Color.green(this).toHexByte() +
            android.graphics.Color.blue(this).toHexByte() +
            android.graphics.Color.alpha(this).toHexByte()
    }
}
