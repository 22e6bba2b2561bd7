package com.allevan.core.data

import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.resolver
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

/** [KiboSerializable] under the names other packages use. */
typealias Exportable<T> = KiboSerializable<T>
typealias SerializableData<T> = KiboSerializable<T>
typealias KiboSerializableJson<T> = KiboSerializable<T>
typealias Encodable<T> = KiboSerializable<T>
typealias DataDecoder<T> = KiboSerializable<T>

/**
 * Decodes [string] into a [T] with the toolkit's [Json], the one [KiboSerializable.getJson] uses.
 */
inline fun <reified T : KiboSerializable<T>> KiboSerializable.Companion.decodeFromString(string: String): T =
    resolver.resolve<Json>().decodeFromString(serializer<T>(), string)

/**
 * Decodes [element] into a [T] with the toolkit's [Json].
 */
inline fun <reified T : KiboSerializable<T>> KiboSerializable.Companion.decodeFromJsonElement(element: JsonElement): T =
    resolver.resolve<Json>().decodeFromJsonElement(serializer<T>(), element)

/**
 * Writes [config] to [file] as its serialized string, replacing what the file held.
 */
fun <T : KiboSerializable<T>> writeToPath(config: T, file: File) {
    file.writeText(config.toSerializedString())
}
