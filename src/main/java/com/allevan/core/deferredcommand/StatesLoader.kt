/*
 * Loader that reads the stored string for a key and decodes it as JSON into a set of states. If
 * nothing is stored, the default is used. A decoding error is logged at debug level and rethrown.
 * The decoded or default set then goes through select, together with a scope and the default, and
 * the result is cast back to a set.
 */
package com.allevan.core.deferredcommand

import com.allevan.core.data.KiboSerializable
import com.allevan.core.localstorage.LocalStorageContainer
import com.allevan.core.localstorage.StorageKey
import com.allevan.core.localstorage.StorageScope
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.getOrThrow
import com.allevan.toolkit.logging.debug
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal class StatesLoader(
    private val key: StorageKey,
    private val container: LocalStorageContainer,
    private val select: (StorageScope, initial: Any?, loaded: Any?) -> Any?,
    private val default: Set<DeferredCommandState>,
) : () -> Set<DeferredCommandState> {

    override fun invoke(): Set<DeferredCommandState> {
        // "@" stands for the project-wide scope
        val scopeName = if (key.scope == "@") "project" else key.scope
        // The scope is only handed to select; ReplaceValue ignores it. For example, a key.scope of
        // "@" gives the name "project".
        val scope = StorageScope(scopeName, container)
        val raw = container.read(key)
        val value = if (raw != null) {
            // Json is resolved here with tag Unit, while StatesSaver resolves it with the
            // localStorage tag.
            val json = AppHolder.app.resolve(Json::class, Unit, Params()).getOrThrow()

            try {
                json.decodeFromString<Set<DeferredCommandState>>(raw)
            } catch (e: SerializationException) {
                AppHolder.app.logger.debug("String decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}")
                throw e
            }
                ?: default
        } else {
            default
        }

        // At runtime only the Set type is checked. A non-Set result throws here, but wrong element
        // types surface only when the elements are read.
        @Suppress("UNCHECKED_CAST")
        return select.invoke(scope, default, value) as Set<DeferredCommandState>
    }
}
