/*
 * Persists the set of permission names already asked for, as a local storage node named
 * "permissions" under the given parent. The askedPermissions property is delegated to a
 * PropertyDelegate, whose loader and saver factories are called with a key and a storage
 * container. The loader reads the raw string and decodes it as a JSON string set, using an empty
 * set when nothing is stored. It then hands the default and the loaded value to NewerValueMerge,
 * which returns the loaded one. The saver encodes the set as JSON and writes it back under the
 * same key.
 */
package com.allevan.interfacekit.permissions

import com.allevan.core.data.KiboSerializable
import com.allevan.core.localstorage.LocalStorageNode
import com.allevan.core.localstorage.LocalStorageProperty
import com.allevan.core.localstorage.PropertyDelegate
import com.allevan.core.localstorage.PropertyKey
import com.allevan.core.localstorage.StorageContainer
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.interfacekit.common.InterfaceKitCommon
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.error
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

private typealias AskedPermissions = Set<String>

@ExperimentalStdlibApi
class PermissionsStore(
    parent: InterfaceKitCommon,
) : LocalStorageNode(
    name = "permissions",
    parent = parent,
) {

    // No scope is given, and the empty set is the default when the container holds nothing for the
    // key.
    val store = PropertyDelegate(
        scope = null,
        loaderFactory = AskedPermissionsLoaderFactory(NewerValueMerge, emptySet()),
        saverFactory = AskedPermissionsSaverFactory
    )

    val askedPermissions: LocalStorageProperty<Set<String>> by store

    // Always keeps the stored value over the default one
    object NewerValueMerge : (UrlParameterSubstitutor, AskedPermissions, AskedPermissions) -> AskedPermissions {
        /**
         * old receives the default and new the loaded value, so the substitutor goes unused; for
         * example, a stored ["a"] wins over the empty default.
         */
        override fun invoke(s: UrlParameterSubstitutor, old: AskedPermissions, new: AskedPermissions): AskedPermissions {
            return new
        }
    }

    // Builds a new loader for each key and container and passes the merge function and the default
    // on unchanged.
    class AskedPermissionsLoaderFactory(
        val merge: (UrlParameterSubstitutor, AskedPermissions, AskedPermissions) -> AskedPermissions,
        val defaultValue: AskedPermissions
    ) : (PropertyKey, StorageContainer) -> () -> AskedPermissions {
        override fun invoke(key: PropertyKey, container: StorageContainer): () -> AskedPermissions {
            return AskedPermissionsLoader(key, container, merge, defaultValue)
        }
    }

    class AskedPermissionsLoader(
        val key: PropertyKey,
        val container: StorageContainer,
        val merge: (UrlParameterSubstitutor, AskedPermissions, AskedPermissions) -> AskedPermissions,
        val defaultValue: AskedPermissions
    ) : () -> AskedPermissions {
        override fun invoke(): AskedPermissions {
            // A key named "@" becomes "project" when the substitutor is built; any other name is
            // used as it is.
            val project = when (key.name) {
                "@" -> "project"
                else -> key.name
            }
            val substitutor = UrlParameterSubstitutor(project, container)

            // A null read means nothing is stored, which yields defaultValue without touching
            // Json.
            val readValue = container.read(key)

            val value = if (readValue != null) {
                val json = AppHolder.app.resolve<Json>()
                @OptIn(ExperimentalSerializationApi::class)
                try {
                    // The serializer for Set<String> is looked up at runtime, and a decoded null
                    // also falls back to defaultValue.
                    val serializer = json.serializersModule.serializer(typeOf<AskedPermissions>())
                    (json.decodeFromString(serializer, readValue) as AskedPermissions?) ?: defaultValue
                } catch (exception: SerializationException) {
                    // Decoding failures are logged and rethrown, so a malformed stored string
                    // fails the load instead of returning the default.
                    AppHolder.app.logger.error("String decoding of ${KiboSerializable.Companion::class.java} went wrong: ${exception.message}")
                    throw exception
                }
            } else {
                defaultValue
            }
            // Example: a stored ["a","b"] decodes to {a, b}, and merge(substitutor, {}, {a, b})
            // returns {a, b}.
            return merge(substitutor, defaultValue, value)
        }
    }

    // A stateless object used by every store instance; it creates one saver per key and container.
    object AskedPermissionsSaverFactory : (PropertyKey, StorageContainer) -> (AskedPermissions) -> Unit {
        override fun invoke(key: PropertyKey, container: StorageContainer): (AskedPermissions) -> Unit {
            return AskedPermissionsSaver(container, key)
        }
    }

    class AskedPermissionsSaver(val container: StorageContainer, private val key: PropertyKey) : (AskedPermissions) -> Unit {
        override fun invoke(value: AskedPermissions) {
            save(value)
        }

        fun save(value: AskedPermissions) {
            // Encodes with the Json bound under the "localStorage" name, then writes the string
            // under the same key the loader reads.
            @OptIn(ExperimentalStdlibApi::class)
            @Suppress("DEPRECATION")
            val json: StringFormat = AppHolder.app.resolve<Json>("localStorage")
            @OptIn(ExperimentalSerializationApi::class)
            val serializer = json.serializersModule.serializer(typeOf<AskedPermissions>())
            container.write(key, json.encodeToString(serializer, value))
        }
    }
}
