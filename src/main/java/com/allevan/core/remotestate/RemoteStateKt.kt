package com.allevan.core.remotestate

import com.allevan.core.localstorage.LocalStorageModule
import com.allevan.core.localstorage.TestLocalStorageModule

/**
 * Builds a new store on every access, with no cached instance.
 */
val TestLocalStorageModule.remoteState: RemoteStateStore
    get() = RemoteStateStore(this)

/** The stored queue of remote-state entries waiting to be sent. */
internal val LocalStorageModule.remoteStateEntries
    get() = appRemoteStateQueue
