/*
 * Stateless factory that binds a StatesSaver to a storage key and container.
 */
package com.allevan.core.deferredcommand

import com.allevan.core.localstorage.LocalStorageContainer
import com.allevan.core.localstorage.StorageKey

internal object StatesSaverProvider :
    (StorageKey, LocalStorageContainer) -> (Set<DeferredCommandState>) -> Unit {

    override fun invoke(
        key: StorageKey,
        container: LocalStorageContainer
    ): (Set<DeferredCommandState>) -> Unit {
        // The argument order flips: StatesSaver takes the container first, then the key.
        return StatesSaver(container, key)
    }
}
