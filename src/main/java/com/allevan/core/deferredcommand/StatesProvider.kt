/*
 * Factory that, given a storage key and container, returns a StatesLoader carrying its select
 * function and default. It lets the property delegate build the loader only once it knows where
 * the value lives.
 */
package com.allevan.core.deferredcommand

import com.allevan.core.localstorage.LocalStorageContainer
import com.allevan.core.localstorage.StorageKey
import com.allevan.core.localstorage.StorageScope

internal class StatesProvider(
    private val select: (StorageScope, initial: Any?, loaded: Any?) -> Any?,
    private val default: Set<DeferredCommandState>,
) : (StorageKey, LocalStorageContainer) -> () -> Set<DeferredCommandState> {

    /**
     * A new loader is built on every call; nothing is cached.
     */
    override fun invoke(
        key: StorageKey,
        container: LocalStorageContainer
    ): () -> Set<DeferredCommandState> = StatesLoader(key, container, select, default)
}
