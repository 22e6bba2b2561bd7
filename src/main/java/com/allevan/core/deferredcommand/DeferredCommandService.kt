/*
 * Service that accepts states to defer and observes lifecycle events; the executor alias names the
 * same type.
 */
package com.allevan.core.deferredcommand

import androidx.lifecycle.LifecycleObserver

interface DeferredCommandService : LifecycleObserver {
    suspend fun defer(state: DeferredCommandState)
}

typealias DeferredCommandExecutor = DeferredCommandService
