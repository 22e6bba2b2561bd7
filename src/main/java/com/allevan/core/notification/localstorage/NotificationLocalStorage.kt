/*
 * Stores notification values in local storage as JSON text, under a "notification" node of a
 * LocalStorageModule. Each property is a PropertyDelegate built from two factories that take a
 * PropertyKey and a StorageContainer: one builds the reader and the other builds the writer. The
 * reader gets the raw string from the container and decodes it with a Json resolved from the app.
 * It falls back to the default when nothing is stored, then passes the value through a merge. The
 * writer encodes the value and stores it under the same key.
 */
package com.allevan.core.notification.localstorage

import com.allevan.core.data.KiboSerializable
import com.allevan.core.localstorage.LocalStorageModule
import com.allevan.core.localstorage.LocalStorageNode
import com.allevan.core.localstorage.LocalStorageProperty
import com.allevan.core.localstorage.PropertyDelegate
import com.allevan.core.localstorage.PropertyKey
import com.allevan.core.localstorage.StorageContainer
import com.allevan.core.localstorage.StorageScope
import com.allevan.core.localstorage.getValue
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.error
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Outside this module, instances come only from asNotificationLocalStorage, which passes the
 * module as the parent.
 */
class NotificationLocalStorage internal constructor(parent: LocalStorageModule) :
    LocalStorageNode("notification", parent) {

    // Delegated Properties

    internal val isRegistered: LocalStorageProperty<Boolean> by run {
        // Returned when the key is absent or the stored text decodes to null.
        val defaultValue = false
        // Ignores the scope and the default and returns the value that was read, so a stored false
        // stays false.
        val merge: (StorageScope, Boolean, Boolean) -> Boolean = { _, _, value -> value }
        PropertyDelegate<Boolean>(
            null,
            { key: PropertyKey, container: StorageContainer ->
                {
                    // Keys of "@" are read under the "project" scope name
                    val scope = StorageScope(if (key.namespace == "@") "project" else key.namespace, container)
                    // Null means nothing is stored yet, so a fresh container reads as false and
                    // Json is not resolved.
                    val stored = container.get(key)
                    val value = if (stored != null) {
                        // Json is looked up through the app's resolver on every read, with a Unit
                        // qualifier and no parameters.
                        val json: Json = Resolvers.resolve(
                            AppHolder.app.lookup(Json::class, Unit, Params(*arrayOf<Any>()))
                        )
                        // Text that is not a JSON boolean, such as "yes", throws
                        // SerializationException.
                        val decoded: Boolean? = try {
                            json.decodeFromString<Boolean>(stored)
                        } catch (e: SerializationException) {
                            AppHolder.app.logger.error(
                                "String decoding of ${KiboSerializable.javaClass} went wrong: ${e.message}"
                            )
                            // Rethrown after logging, so the read fails instead of quietly
                            // returning the default.
                            throw e
                        }
                        // A Boolean decode never yields null, so the fallback only matters for the
                        // type.
                        decoded ?: defaultValue
                    } else {
                        defaultValue
                    }
                    merge(scope, defaultValue, value)
                }
            },
            { key: PropertyKey, container: StorageContainer ->
                { value: Boolean ->
                    val json: Json = Resolvers.resolve(
                        AppHolder.app.lookup(Json::class, "localStorage", Params(*arrayOf<Any>()))
                    )
                    // Writes "true" or "false", using the Json registered under the "localStorage"
                    // qualifier.
                    container.set(key, json.encodeToString(value))
                }
            },
        )
    }

    /**
     * Null by default, meaning no token has been stored.
     */
    internal val firebaseToken: LocalStorageProperty<String?> by run {
        val defaultValue: String? = null
        val merge: (StorageScope, String?, String?) -> String? = { _, _, value -> value }
        PropertyDelegate<String?>(
            null,
            { key: PropertyKey, container: StorageContainer ->
                {
                    // Keys of "@" are read under the "project" scope name
                    val scope = StorageScope(if (key.namespace == "@") "project" else key.namespace, container)
                    val stored = container.get(key)
                    val value = if (stored != null) {
                        val json: Json = Resolvers.resolve(
                            AppHolder.app.lookup(Json::class, Unit, Params(*arrayOf<Any>()))
                        )
                        val decoded: String? = try {
                            // Stored text "\"abc\"" decodes to abc, and the stored text "null"
                            // decodes to null.
                            json.decodeFromString<String?>(stored)
                        } catch (e: SerializationException) {
                            AppHolder.app.logger.error(
                                "String decoding of ${KiboSerializable.javaClass} went wrong: ${e.message}"
                            )
                            throw e
                        }
                        // Both the literal "null" and a missing key end up as the null default, so
                        // the two cases cannot be told apart on read.
                        decoded ?: defaultValue
                    } else {
                        defaultValue
                    }
                    merge(scope, defaultValue, value)
                }
            },
            { key: PropertyKey, container: StorageContainer ->
                { value: String? ->
                    val json: Json = Resolvers.resolve(
                        AppHolder.app.lookup(Json::class, "localStorage", Params(*arrayOf<Any>()))
                    )
                    // The explicit String? type lets a null token be written as the JSON literal
                    // "null" instead of failing to encode.
                    container.set(key, json.encodeToString<String?>(value))
                }
            },
        )
    }
}
