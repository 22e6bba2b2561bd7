/*
 * Local storage node named deferredCommand that exposes the persisted set of states through a
 * property delegate.
 */
package com.allevan.core.deferredcommand

import com.allevan.core.localstorage.LocalStorageModule
import com.allevan.core.localstorage.LocalStorageNode
import com.allevan.core.localstorage.PropertyDelegate

class DeferredCommandStore(parent: LocalStorageModule) : LocalStorageNode("deferredCommand", parent) {
    /**
     * Loading goes through StatesLoader with ReplaceValue and an empty default, and saving goes
     * through StatesSaver as JSON.
     */
    internal val states by PropertyDelegate<Set<DeferredCommandState>>(
        null,
        StatesProvider(ReplaceValue, emptySet()),
        StatesSaverProvider,
    )
}
