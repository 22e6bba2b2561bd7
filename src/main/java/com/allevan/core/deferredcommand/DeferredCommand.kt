/*
 * Contract for a command, identified by its key, that runs on a stored state and returns a set of
 * states.
 */
package com.allevan.core.deferredcommand

interface DeferredCommand {
    val key: DeferredCommandKey
    suspend fun execute(state: DeferredCommandState): Set<DeferredCommandState>
}
