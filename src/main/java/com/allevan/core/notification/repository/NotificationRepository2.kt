/*
 * Keeps two values, the last registration and the current push token, in a local storage node,
 * each exposed as a property built from a read factory and a write factory. Each factory receives
 * the property key and the storage container and returns a closure bound to them. Reads decode the
 * stored JSON with a Json instance resolved with no qualifier, and fall back to null or an empty
 * string when nothing is stored. Writes encode with the Json instance bound under "localStorage".
 * Decoding errors are logged and rethrown.
 */
package com.allevan.core.notification.repository

import com.allevan.core.data.KiboSerializable
import com.allevan.core.localstorage.LocalStorage
import com.allevan.core.localstorage.LocalStorageNode
import com.allevan.core.localstorage.LocalStorageProperty
import com.allevan.core.localstorage.PropertyDelegate
import com.allevan.core.localstorage.PropertyKey
import com.allevan.core.localstorage.StorageContainer
import com.allevan.core.localstorage.StorageScope
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.debug
import kotlinx.serialization.SerializationException
import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Attaches itself to the given parent storage under the node name "notificationRepository".
 */
class NotificationRepository2(parent: LocalStorage) : LocalStorageNode("notificationRepository", parent) {

    /**
     * Yields null both when the key has no stored value and when the stored JSON is the literal
     * null.
     */
    val lastRegistration: LocalStorageProperty<Registration?> by PropertyDelegate(
        null,
        { key: PropertyKey, container: StorageContainer ->
            val transform: (StorageScope, Registration?, Registration?) -> Registration? = { _, _, value -> value }
            // The scope is computed but the transform ignores it and returns the decoded value
            // unchanged.
            val read: () -> Registration? = {
                // The "@" key namespace is stored under the project scope
                val scope = StorageScope(if (key.namespace == "@") "project" else key.namespace, container)
                val default: Registration? = null
                val stored = container.read(key)
                val value = if (stored != null) {
                    // The Json instance is resolved again on every read, so each read uses
                    // whatever the resolver currently returns.
                    val json = Resolvers.unwrap(AppHolder.resolver().resolve(Json::class, Unit, Params())) as Json
                    val decoded: Registration? = try {
                        // Because the type is nullable, encodeToString(null) from the writer
                        // stores "null", which decodes back to null here.
                        json.decodeFromString<Registration?>(stored)
                    } catch (e: SerializationException) {
                        AppHolder.resolver().logger.debug("String decoding of ${KiboSerializable.javaClass} went wrong: ${e.message}")
                        // Rethrowing after logging means a corrupt stored value fails the read
                        // instead of silently becoming null.
                        throw e
                    }
                    decoded ?: default
                } else {
                    default
                }
                transform(scope, default, value)
            }
            // Returns the closure so the delegate can call it later on each read.
            read
        },
        { key: PropertyKey, container: StorageContainer ->
            val write: (Registration?) -> Unit = { value ->
                val format = Resolvers.unwrap(AppHolder.resolver().resolve(Json::class, "localStorage", Params())) as StringFormat
                container.write(key, format.encodeToString(value))
            }
            // Overwrites the stored string for this key on every call.
            write
        }
    )

    /**
     * Yields an empty string when no token has been stored.
     */
    val currentPushToken: LocalStorageProperty<String> by PropertyDelegate(
        null,
        { key: PropertyKey, container: StorageContainer ->
            val transform: (StorageScope, String, String) -> String = { _, _, value -> value }
            val read: () -> String = {
                // The "@" key namespace is stored under the project scope
                val scope = StorageScope(if (key.namespace == "@") "project" else key.namespace, container)
                val default = ""
                val stored = container.read(key)
                val value = if (stored != null) {
                    val json = Resolvers.unwrap(AppHolder.resolver().resolve(Json::class, Unit, Params())) as Json
                    val decoded: String? = try {
                        // The stored text must be a JSON string literal, so stored "\"abc\"" reads
                        // back as abc.
                        json.decodeFromString<String>(stored)
                    } catch (e: SerializationException) {
                        AppHolder.resolver().logger.debug("String decoding of ${KiboSerializable.javaClass} went wrong: ${e.message}")
                        // Propagates the failure to the caller of the read.
                        throw e
                    }
                    decoded ?: default
                } else {
                    default
                }
                transform(scope, default, value)
            }
            read
        },
        { key: PropertyKey, container: StorageContainer ->
            val write: (String) -> Unit = { value ->
                val format = Resolvers.unwrap(AppHolder.resolver().resolve(Json::class, "localStorage", Params())) as StringFormat
                container.write(key, format.encodeToString(value))
            }
            write
        }
    )
}
