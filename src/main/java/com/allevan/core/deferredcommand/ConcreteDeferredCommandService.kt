/*
 * Keeps a persisted set of deferred command states and replays them through the registered
 * commands while the device is online. A trigger holding a random UUID is combined with the
 * monitor's online flag, and defer and onResume each write a fresh UUID, so every call yields a
 * new pair that passes distinctUntilChanged. collectLatest cancels a running replay when a newer
 * pair arrives.
 */
package com.allevan.core.deferredcommand

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.allevan.core.localstorage.LocalStorage
import com.allevan.core.localstorage.storage
import com.allevan.toolkit.logging.Logger
import com.allevan.toolkit.logging.exception
import com.allevan.toolkit.net.PlatformNetworkMonitor
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

class ConcreteDeferredCommandService(
    commands: List<DeferredCommand>,
    private val localStorage: LocalStorage,
    private val logger: Logger,
    networkMonitor: PlatformNetworkMonitor,
    lifecycleOwner: LifecycleOwner,
    scope: CoroutineScope,
    private val lock: CoroutineContext,
    var testSemaphore: Semaphore? = null, // Allows to join collect actions from tests
) : DeferredCommandService, DefaultLifecycleObserver {

    /**
     * With duplicate keys, associateBy keeps the last command in the list.
     */
    private val commandsByKey = commands.associateBy { it.key }
    private val refreshTrigger = MutableStateFlow(UUID.randomUUID())

    init {
        scope.launch {
            refreshTrigger
                .combine(networkMonitor.observeOnline) { trigger, online -> trigger to online }
                .distinctUntilChanged()
                .collectLatest { (_, online) ->
                    try {
                        if (online) {
                            run()
                        }
                    } finally {
                        // Released only after the first collected pair, whether or not a replay
                        // ran, then cleared.
                        testSemaphore?.release()
                        testSemaphore = null
                    }
                }
        }
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        refreshTrigger.value = UUID.randomUUID()
    }

    override suspend fun defer(state: DeferredCommandState) {
        withContext(lock) {
            // Read, copy and write share one lock block so a concurrent replay cannot overwrite
            // the added state.
            DeferredCommandStorage.of(localStorage.cache.storage).states.value =
                DeferredCommandStorage.of(localStorage.cache.storage).states.value.toMutableSet().apply {
                    add(state)
                }
        }
        // Set outside the lock; the replay it starts takes the lock itself.
        refreshTrigger.value = UUID.randomUUID()
    }

    private suspend fun run() = withContext(lock) {
        // Builds a new set from what each command's execute returns; states with no registered
        // key, or whose command throws, are left out.
        DeferredCommandStorage.of(localStorage.cache.storage).states.value =
            DeferredCommandStorage.of(localStorage.cache.storage).states.value
                .fold(mutableSetOf<DeferredCommandState>()) { acc, state ->
                    commandsByKey[state.key]?.run {
                        try {
                            acc += execute(state)
                        } catch (e: Exception) {
                            logger.exception("DeferredCommand ${state.key} threw an exception: ${e.message}.", throwable = e)
                        }
                    }
                    acc
                }
    }
}
