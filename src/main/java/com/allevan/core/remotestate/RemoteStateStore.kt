/*
 * Persists three remote-state values under the "remoteState" node as JSON strings: two lists of
 * RemoteStateEntry and one CustomRemoteState. All three are built from the same PropertyDelegate
 * shape, and only the value type differs. A reader lambda takes the string stored for a key and
 * decodes it with a resolver-supplied Json, returning the default when nothing is stored. A writer
 * lambda encodes the value and replaces the stored string. Decoding errors are logged as fatal and
 * rethrown, not hidden behind the default.
 */
package com.allevan.core.remotestate

import com.allevan.core.data.KiboSerializable
import com.allevan.core.localstorage.LocalStorageNode
import com.allevan.core.localstorage.LocalStorageProperty
import com.allevan.core.localstorage.PropertyDelegate
import com.allevan.core.localstorage.PropertyKey
import com.allevan.core.localstorage.StorageContainer
import com.allevan.core.localstorage.TestLocalStorageModule
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.localstorage.getValue
import com.allevan.core.remotestate.models.CustomRemoteState
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.fatal
import kotlinx.serialization.SerializationException
import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The remoteState extension getter builds a new instance of this node on every access, so it holds
 * no state of its own beyond the container it reads and writes through.
 */
class RemoteStateStore(parent: TestLocalStorageModule) : LocalStorageNode("remoteState", parent) {

    /**
     * Entries read back as an empty list when the key has never been written, and as the decoded
     * list otherwise.
     */
    internal val messages: LocalStorageProperty<List<RemoteStateEntry>> by run {
        val default = emptyList<RemoteStateEntry>()
        // The stored value replaces the default as a whole
        val merge = { _: UrlParameterSubstitutor, _: List<RemoteStateEntry>, stored: List<RemoteStateEntry> -> stored }
        PropertyDelegate<List<RemoteStateEntry>>(
            null,
            { key: PropertyKey, container: StorageContainer ->
                {
                    // "@" stands for the project-wide scope
                    val scope = if (key.name == "@") "project" else key.name
                    // The merge lambda ignores this context and the default and returns its third
                    // argument, so the property's value is exactly what was decoded or the
                    // default.
                    val context = UrlParameterSubstitutor(scope, container)
                    val raw = container.read(key)
                    val value = if (raw != null) {
                        // Reads resolve Json with a Unit qualifier on every call, while the writer
                        // asks for the "localStorage" qualifier. Encoding and decoding settings
                        // therefore come from whatever the resolver binds to those two qualifiers.
                        val json = Resolvers.unwrap(
                            AppHolder.resolver().resolve(Json::class, Unit, Params(*arrayOf<Any>()))
                        ) as Json
                        val decoded: List<RemoteStateEntry>? = try {
                            json.decodeFromString<List<RemoteStateEntry>>(raw)
                        } catch (e: SerializationException) {
                            AppHolder.resolver().logger()
                                .fatal("String decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}")
                            throw e
                        }
                        decoded ?: default
                    } else {
                        default
                    }
                    // Example: with no stored string, value is the empty list, and merge returns
                    // that same empty list.
                    merge(context, default, value)
                }
            },
            { key: PropertyKey, container: StorageContainer ->
                { value: List<RemoteStateEntry> ->
                    val format = Resolvers.unwrap(
                        AppHolder.resolver().resolve(Json::class, "localStorage", Params(*arrayOf<Any>()))
                    ) as StringFormat
                    // Each write replaces the whole stored string, with no merging with what was
                    // there. Writing an empty list stores "[]", which later decodes back to an
                    // empty list.
                    container.write(key, format.encodeToString(value))
                }
            }
        )
    }

    /**
     * Same read and write path as messages, kept under its own key. The two lists never share or
     * merge data.
     */
    internal val dispatches: LocalStorageProperty<List<RemoteStateEntry>> by run {
        val default = emptyList<RemoteStateEntry>()
        // The stored value replaces the default as a whole
        val merge = { _: UrlParameterSubstitutor, _: List<RemoteStateEntry>, stored: List<RemoteStateEntry> -> stored }
        PropertyDelegate<List<RemoteStateEntry>>(
            null,
            { key: PropertyKey, container: StorageContainer ->
                {
                    // "@" stands for the project-wide scope
                    val scope = if (key.name == "@") "project" else key.name
                    val context = UrlParameterSubstitutor(scope, container)
                    val raw = container.read(key)
                    val value = if (raw != null) {
                        val json = Resolvers.unwrap(
                            AppHolder.resolver().resolve(Json::class, Unit, Params(*arrayOf<Any>()))
                        ) as Json
                        // A decode failure here surfaces to the caller exactly as it does for
                        // messages, after the fatal log.
                        val decoded: List<RemoteStateEntry>? = try {
                            json.decodeFromString<List<RemoteStateEntry>>(raw)
                        } catch (e: SerializationException) {
                            AppHolder.resolver().logger()
                                .fatal("String decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}")
                            throw e
                        }
                        decoded ?: default
                    } else {
                        default
                    }
                    merge(context, default, value)
                }
            },
            { key: PropertyKey, container: StorageContainer ->
                { value: List<RemoteStateEntry> ->
                    val format = Resolvers.unwrap(
                        AppHolder.resolver().resolve(Json::class, "localStorage", Params(*arrayOf<Any>()))
                    ) as StringFormat
                    container.write(key, format.encodeToString(value))
                }
            }
        )
    }

    /**
     * With nothing stored, the default CustomRemoteState() is returned. Because default is
     * captured once when the delegate is built, every such read hands back that same instance.
     */
    internal val custom: LocalStorageProperty<CustomRemoteState> by run {
        val default = CustomRemoteState()
        // The stored value replaces the default as a whole
        val merge = { _: UrlParameterSubstitutor, _: CustomRemoteState, stored: CustomRemoteState -> stored }
        PropertyDelegate<CustomRemoteState>(
            null,
            { key: PropertyKey, container: StorageContainer ->
                {
                    // "@" stands for the project-wide scope
                    val scope = if (key.name == "@") "project" else key.name
                    val context = UrlParameterSubstitutor(scope, container)
                    val raw = container.read(key)
                    val value = if (raw != null) {
                        val json = Resolvers.unwrap(
                            AppHolder.resolver().resolve(Json::class, Unit, Params(*arrayOf<Any>()))
                        ) as Json
                        // Unlike the lists, this decodes a single object, so the stored JSON must
                        // match CustomRemoteState's serialized shape or the read throws.
                        val decoded: CustomRemoteState? = try {
                            json.decodeFromString<CustomRemoteState>(raw)
                        } catch (e: SerializationException) {
                            AppHolder.resolver().logger()
                                .fatal("String decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}")
                            throw e
                        }
                        decoded ?: default
                    } else {
                        default
                    }
                    merge(context, default, value)
                }
            },
            { key: PropertyKey, container: StorageContainer ->
                { value: CustomRemoteState ->
                    val format = Resolvers.unwrap(
                        AppHolder.resolver().resolve(Json::class, "localStorage", Params(*arrayOf<Any>()))
                    ) as StringFormat
                    // The encoder comes from the "localStorage" binding, cast to StringFormat. A
                    // value written here must still decode with the Unit-qualified Json on the
                    // next read.
                    container.write(key, format.encodeToString(value))
                }
            }
        )
    }

}
