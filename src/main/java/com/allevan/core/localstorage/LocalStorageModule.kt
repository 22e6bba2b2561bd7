/*
 * Declares the core storage node and its one stored property, a queue of remote state entries kept
 * as a JSON string. The reader decodes the stored string with the shared Json and returns an empty
 * list when nothing is stored. The writer encodes the list back into the same key. Both work
 * against the StorageKey and StorageContainer that the delegate supplies.
 */
package com.allevan.core.localstorage

import com.allevan.core.data.KiboSerializable
import com.allevan.core.remotestate.RemoteStateEntry
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.error
import kotlinx.serialization.SerializationException
import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

/**
 * Registered under the node name "core" beneath the given parent storage.
 */
class LocalStorageModule(parent: LocalStorage) : LocalStorageNode("core", parent) {

    val appRemoteStateQueue: LocalStorageProperty<List<RemoteStateEntry>> by run {
        val default = emptyList<RemoteStateEntry>()
        // Identity transform: it returns the decoded or default list unchanged and ignores both
        // the substitutor and the default.
        val transform: (UrlParameterSubstitutor, List<RemoteStateEntry>, List<RemoteStateEntry>) -> List<RemoteStateEntry> =
            { _, _, value -> value }
        // The first argument is null; the next lambda builds the reader and the last one builds
        // the writer for a given key and container.
        LocalStoragePropertyDelegate<List<RemoteStateEntry>>(
            null,
            { key: StorageKey, container: StorageContainer ->
                {
                    // The "@" namespace is resolved as "project"
                    val project = if (key.project == "@") "project" else key.project
                    // The substitutor is only passed to transform, which ignores it here.
                    val substitutor = UrlParameterSubstitutor(project, container)
                    // A missing stored value falls back to the default
                    val value = container.getString(key)?.let { string ->
                        val json = Resolvers.unwrap(AppHolder.resolver.resolve(Json::class, Unit, Params())) as Json
                        // Malformed stored JSON is logged and then rethrown, so the read fails
                        // instead of falling back to the empty default.
                        try {
                            json.decodeFromString(
                                json.serializersModule.serializer(typeOf<List<RemoteStateEntry>>()),
                                string
                            ) as List<RemoteStateEntry>
                        } catch (e: SerializationException) {
                            AppHolder.resolver.logger.error(
                                "String decoding of ${KiboSerializable.javaClass} went wrong: ${e.message}"
                            )
                            throw e
                        }
                    } ?: default
                    transform(substitutor, default, value)
                }
            },
            { key: StorageKey, container: StorageContainer ->
                { value: List<RemoteStateEntry> ->
                    val format = Resolvers.unwrap(
                        AppHolder.resolver.resolve(Json::class, "localStorage", Params())
                    ) as StringFormat
                    // Reads and writes resolve Json differently: reads use the unnamed binding,
                    // while writes use the one named "localStorage".
                    container.putString(
                        key,
                        format.encodeToString(
                            format.serializersModule.serializer(typeOf<List<RemoteStateEntry>>()),
                            value
                        )
                    )
                }
            }
        )
    }

}
