/*
 * Keeps a per-user map from provider keys to optional tokens in local storage as a JSON string.
 * The email property is delegated to a PropertyDelegate built from two factories. One builds a
 * loader that decodes the stored string and falls back to an empty map. The other builds a writer
 * that encodes the whole map and writes it under the property's key. putValue reads the current
 * map, adds one entry and assigns the result back.
 */
package com.allevan.core.localstorage

import com.allevan.core.data.KiboSerializable
import com.allevan.toolkit.app
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.debug
import kotlinx.serialization.SerializationException
import kotlinx.serialization.StringFormat
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class UserStorage(parent: LocalStorage2) : LocalStorageNode("user", parent) {
    /**
     * The default is an empty map, and ReplaceValue passes the loaded map through unchanged.
     */
    private val store = PropertyDelegate<Map<String, String?>>(
        null,
        DefaultValueFactory(ReplaceValue, mapOf()),
        ValueWriterFactory
    )
    val email: LocalStorageProperty<Map<String, String?>> by store

    fun putValue(type: LocalStorageProvider, token: String?) {
        // plus returns a new map in which an existing entry for the same provider key is replaced;
        // a null token is kept as an explicit null entry.
        email.value = email.value.plus(type.key to token)
    }

    private object ValueWriterFactory : (PropertyKey, StorageContainer) -> ((Map<String, String?>) -> Unit) {
        override fun invoke(key: PropertyKey, container: StorageContainer) = ValueWriter(container, key)
    }

    private class ValueWriter(
        private val container: StorageContainer,
        private val key: PropertyKey
    ) : (Map<String, String?>) -> Unit {
        override fun invoke(value: Map<String, String?>) {
            // Resolved on every write; the whole map is encoded and replaces the stored string.
            val serializer: StringFormat = app.resolve<Json>("localStorage")
            val string = serializer.encodeToString(value)
            container.write(key, string)
        }
    }

    /**
     * Keeps the resolved value as it is.
     */
    private object ReplaceValue :
            (UrlParameterSubstitutor, Map<String, String?>, Map<String, String?>) -> Map<String, String?> {
        override fun invoke(
            remover: UrlParameterSubstitutor,
            resolvedValue: Map<String, String?>,
            newValue: Map<String, String?>
        ) = newValue
    }

    private class DefaultValueFactory(
        private val transform: (UrlParameterSubstitutor, Map<String, String?>, Map<String, String?>) -> Map<String, String?>,
        private val defaultValue: Map<String, String?>,
    ) : (PropertyKey, StorageContainer) -> (() -> Map<String, String?>) {
        override fun invoke(key: PropertyKey, container: StorageContainer) =
            DefaultValueLoader(key, container, transform, defaultValue)
    }

    private class DefaultValueLoader(
        private val key: PropertyKey,
        private val container: StorageContainer,
        private val transform: (UrlParameterSubstitutor, Map<String, String?>, Map<String, String?>) -> Map<String, String?>,
        private val defaultValue: Map<String, String?>
    ) : () -> Map<String, String?> {
        override fun invoke(): Map<String, String?> {
            // The "@" key stands for the project
            val subject = if (key.name == "@") {
                "project"
            } else key.name
            // Built on every load, though ReplaceValue ignores it.
            val substitutor = UrlParameterSubstitutor(subject, container)
            val raw = container.read(key)
            val decoded = raw?.let {
                val deserializer = app.resolve<Json>()
                try {
                    // A stored string that is not a JSON object of string-or-null values throws;
                    // the error is logged and rethrown, so the caller sees the failure instead of
                    // the default.
                    deserializer.decodeFromString<Map<String, String?>>(it)
                } catch (err: SerializationException) {
                    debug(app.logger, "String decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${err.message}")
                    throw err
                }
            }
            // With nothing stored the empty default is passed as the value, so a fresh user reads
            // an empty map.
            return transform(substitutor, defaultValue, decoded ?: defaultValue)
        }
    }
}
