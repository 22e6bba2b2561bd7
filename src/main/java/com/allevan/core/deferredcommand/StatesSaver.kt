/*
 * Writer that encodes the whole set of states as JSON and writes the string under its storage key.
 */
package com.allevan.core.deferredcommand

import com.allevan.core.localstorage.LocalStorageContainer
import com.allevan.core.localstorage.StorageKey
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.getOrThrow
import kotlinx.serialization.StringFormat
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class StatesSaver(
    private val container: LocalStorageContainer,
    private val key: StorageKey,
) : (Set<DeferredCommandState>) -> Unit {

    override fun invoke(states: Set<DeferredCommandState>) {
        // Json is resolved on every save with the localStorage tag. Typed as StringFormat,
        // encodeToString uses that instance's serializers module.
        val json: StringFormat = AppHolder.app.resolve(Json::class, "localStorage", Params()).getOrThrow()

        // The full set is written each time; an empty set encodes as [].
        container.write(
            key,
            json.encodeToString(states)
        )
    }
}
