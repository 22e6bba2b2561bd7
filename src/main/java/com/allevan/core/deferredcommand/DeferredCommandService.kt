package com.allevan.core.deferredcommand

import androidx.lifecycle.s

interface DeferredCommandService : s {
    /**
     * Suspending; callers need a coroutine.
     */
    suspend fun persist(state: DeferredCommandState)
}
