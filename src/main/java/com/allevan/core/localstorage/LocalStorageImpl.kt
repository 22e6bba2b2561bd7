/*
 * Implements LocalStorage on top of the StorageContainer it is given, and exposes an installation
 * id as a LocalStorageProperty backed by a delegate holding a read lambda and a write lambda. A
 * read turns the key into a context, reads the stored string, decodes it as JSON with a Json
 * resolved through AppHolder, and falls back to a random UUID. A write JSON-encodes the value with
 * a format resolved under "localStorage" and stores it under the same key.
 */
package com.allevan.core.localstorage

import com.allevan.core.data.KiboSerializable
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.logError
import java.util.UUID
import kotlinx.serialization.SerializationException
import kotlinx.serialization.StringFormat
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Implementation of `LocalStorage` holding the installation id.
 */
internal class LocalStorageImpl(
    override val localStorageContainer: StorageContainer,
) : LocalStorage {
    override val keySeparator: KeySeparator = KeySeparator("@")

    /**
     * Starts with no parent and stays null unless it is assigned from outside.
     */
    override var parent: LocalStorage? = null

    // region Properties

    override val installationId: LocalStorageProperty<String> by run {
        // Created once when the delegate is built, so every empty read on this instance returns
        // the same id; reading never writes it to the container.
        val default = UUID.randomUUID().toString()
        // Identity transform that returns the value unchanged and ignores the context and default.
        val transform: (LocalStorageContext, String, String) -> String = { _, _, value -> value }
        LocalStoragePropertyDelegate<String>(
            null,
            { key: LocalStorageKey, container: StorageContainer ->
                {
                    // Keys stored under the "@" namespace belong to the project
                    val namespace = if (key.namespace == "@") "project" else key.namespace
                    val context = LocalStorageContext(namespace, container)
                    // Null when nothing is stored under the key, which makes the elvis below
                    // return the default.
                    val stored = container.read(key)
                    val value = stored?.let {
                        val json = Resolvers.unwrap(AppHolder.resolver.resolve(Json::class, Unit, Params())) as Json
                        try {
                            json.decodeFromString<String>(it)
                        } catch (e: SerializationException) {
                            AppHolder.resolver.logger.logError(
                                "String decoding of ${KiboSerializable.javaClass} went wrong: ${e.message}"
                            )
                            // Rethrows after logging, so a corrupt stored value makes the read
                            // fail instead of falling back to the default.
                            throw e
                        }
                    } ?: default
                    transform(context, default, value)
                }
            },
            { key: LocalStorageKey, container: StorageContainer ->
                { value: String ->
                    val format = Resolvers.unwrap(
                        AppHolder.resolver.resolve(Json::class, "localStorage", Params())
                    ) as StringFormat
                    // Stores a JSON string literal, so abc is saved as "abc" with the quotes,
                    // which decodeFromString<String> on read turns back into abc.
                    container.write(key, format.encodeToString(value))
                }
            },
        )
    }

    //endregion
}
