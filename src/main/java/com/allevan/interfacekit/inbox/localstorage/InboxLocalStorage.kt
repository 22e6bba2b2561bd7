/*
 * Defines the "inbox" storage node under a CommonStorage parent, exposing one persisted property:
 * a set of notifications. The property is built by PropertyDelegate from a reader factory and a
 * writer factory, each given a PropertyKey and StorageContainer. Reading decodes the container's
 * text for the key as JSON, or yields an empty set when nothing is stored. Writing encodes the set
 * and stores it under the same key. Both steps look up their Json instance from the app resolver
 * on every call, the reader with Unit and the writer with "localStorage" as the second argument.
 */
package com.allevan.interfacekit.inbox.localstorage

import com.allevan.core.data.KiboSerializable
import com.allevan.core.localstorage.LocalStorageNode
import com.allevan.core.localstorage.LocalStorageProperty
import com.allevan.core.localstorage.PropertyDelegate
import com.allevan.core.localstorage.PropertyKey
import com.allevan.core.localstorage.StorageContainer
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.localstorage.getValue
import com.allevan.interfacekit.common.CommonStorage
import com.allevan.interfacekit.inbox.Notifications
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.error
import kotlinx.serialization.SerializationException
import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

public class InboxLocalStorage(
    parent: CommonStorage
) : LocalStorageNode(
    name = "inbox",
    parent = parent
) {
    /**
     * The value of this run block, the PropertyDelegate, is the delegate object; reads and writes
     * go through the imported getValue operator.
     */
    public val notifications: LocalStorageProperty<Set<Notifications.Notification>> by run {
        // The empty set is returned when the key has no stored text, and is also passed as the
        // merge function's default argument.
        val defaultValue: Set<Notifications.Notification> = emptySet()
        // The stored value always replaces the default one.
        val merge: (UrlParameterSubstitutor, Set<Notifications.Notification>, Set<Notifications.Notification>) -> Set<Notifications.Notification> =
            { _, _, stored -> stored }
        // The reader factory returns a no-argument closure that loads the value, and the writer
        // factory returns a closure that takes the new set.
        PropertyDelegate(
            null,
            { key: PropertyKey, container: StorageContainer ->
                {
                    // The scope "@" maps to "project", and any other scope, such as "user", is
                    // passed through as is; merge ignores the substitutor.
                    val substitutor = UrlParameterSubstitutor(if (key.scope == "@") "project" else key.scope, container)
                    // A null result means nothing is stored under this key, so the default is
                    // used.
                    val encoded = container.read(key)
                    val stored = if (encoded != null) {
                        // The cast throws ClassCastException if the resolver returns anything
                        // other than a Json.
                        val json = Resolvers.unwrap(AppHolder.resolver.resolve(Json::class, Unit, Params())) as Json
                        val decoded = try {
                            // A decoding failure is logged and then rethrown, so corrupt stored
                            // text reaches the caller as an exception instead of becoming the
                            // default.
                            json.decodeFromString(json.serializersModule.serializer<Set<Notifications.Notification>>(), encoded)
                        } catch (e: SerializationException) {
                            AppHolder.resolver.logger.error("String decoding of ${KiboSerializable.javaClass} went wrong: ${e.message}")
                            throw e
                        }
                        decoded ?: defaultValue
                    } else {
                        defaultValue
                    }
                    // With text present the decoded set wins, and with none the stored value
                    // already is the default, so the result is always the stored value.
                    merge(substitutor, defaultValue, stored)
                }
            },
            { key: PropertyKey, container: StorageContainer ->
                { value: Set<Notifications.Notification> ->
                    val format = Resolvers.unwrap(AppHolder.resolver.resolve(Json::class, "localStorage", Params())) as StringFormat
                    // An empty set is written as encoded text, not removed, so later reads decode
                    // it rather than taking the null path.
                    container.write(key, format.encodeToString(format.serializersModule.serializer<Set<Notifications.Notification>>(), value))
                }
            }
        )
    }
}
