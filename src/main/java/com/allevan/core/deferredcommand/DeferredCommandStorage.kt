package com.allevan.core.deferredcommand

import com.allevan.core.localstorage.LocalStorageModule

/**
 * Gives the [DeferredCommandStore] under a "core" storage node.
 */
internal object DeferredCommandStorage {
    fun of(parent: LocalStorageModule): DeferredCommandStore = parent.deferredCommand()
}
