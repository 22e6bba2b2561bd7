/*
 * Sends remote-state entries through one ProjectRemoteStateDispatcher per project tag, which is
 * created lazily and cached in a synchronized map. The latest CoreConfiguration.RemoteState is
 * kept in configurationLocal. It is read once at construction, then updated by a collector on
 * recipeScope for each non-null configuration from projectFlow, and each update also triggers a
 * dispatch. Entries passed to dispatch, and flushes on pause, run on backgroundScope and are
 * skipped while no project tag is set. A cached dispatcher keeps the remote state it was built
 * with, so later configuration changes reach only newly created dispatchers.
 */
package com.allevan.core.remotestate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.allevan.core.content.manager.CurrentProjectTagProvider
import com.allevan.core.content.manager.projectFlow
import com.allevan.core.localstorage.StorageScope
import com.allevan.core.localstorage.StoredProperty
import com.allevan.core.localstorage.localStorage
import com.allevan.core.networking.ApiSigner
import com.allevan.core.recipe.CoreConfiguration
import com.allevan.core.recipe.CoreConfigurationHolder
import com.allevan.toolkit.di.resolver.Factory
import com.allevan.toolkit.httpclient.HttpClient
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

@Suppress("TooManyFunctions")
internal class CMSRemoteStateDispatcher(
    private val httpClient: HttpClient,
    private val json: Json,
    private val signatureGenerator: ApiSigner,
    private val coreConfigurationHolder: CoreConfigurationHolder,
    private val currentProjectTagProvider: CurrentProjectTagProvider,
    private val lazyLocalStorage: Factory<StorageScope>,
    recipeScope: CoroutineScope,
    private val backgroundScope: CoroutineScope,
) : RemoteStateDispatcher {

    /**
     * Stays unset until a configuration is seen: dispatch waits for the first non-null one, while
     * dispatchRemoteState skips.
     */
    private lateinit var configurationLocal: CoreConfiguration.RemoteState
    /**
     * One dispatcher per project tag. Each keeps the RemoteState that was current when it was
     * created. Dispatches run on several threads at once, hence the synchronized map.
     */
    private val dispatchers: MutableMap<String, ProjectRemoteStateDispatcher> = Collections.synchronizedMap(HashMap())
    /**
     * Stored entry list backed by the cache of a storage scope resolved once here; every new
     * dispatcher wraps it in its own RemoteStateQueue.
     */
    private val localStateFlow: StoredProperty<List<RemoteStateEntry>> =
        localStorage(lazyLocalStorage.resolve().cache).remoteStateEntries

    init {
        // Uses a configuration that is already present, so dispatches need not wait for the
        // collector.
        coreConfigurationHolder.state.value?.run {
            setRemoteState(remoteState)
        }
        recipeScope.launch {
            coreConfigurationHolder.state.filterNotNull().projectFlow(currentProjectTagProvider)
                .collectLatest {
                    setRemoteState(it.remoteState)
                    dispatchRemoteState()
                }
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    internal fun dispatchOnLifecyclePause() {
        backgroundScope.launch {
            dispatchRemoteState()
        }
    }

    // One at a time, so concurrent dispatches share one dispatcher (and one queue) per project.
    @Synchronized
    private fun createProjectRemoteStateDispatcher(): ProjectRemoteStateDispatcher {
        // Re-checks the map under the lock, so two callers that both missed it get the same
        // dispatcher.
        currentProjectTagProvider.projectTag?.let { tag -> dispatchers[tag]?.let { return it } }
        val storage = lazyLocalStorage.resolve()
        // Throws IllegalStateException if the tag was cleared after the caller read it.
        val projectTag = currentProjectTagProvider.projectTag ?: error("Project tag must be set at this step")
        return ProjectRemoteStateDispatcher(
            cache = storage,
            projectTag = projectTag,
            httpClient = httpClient,
            json = json,
            signatureGenerator = signatureGenerator,
            remoteState = configurationLocal,
            localStorage = RemoteStateQueue(localStateFlow),
            backgroundScope = backgroundScope
        ).also { dispatcher -> currentProjectTagProvider.projectTag?.let { dispatchers[it] = dispatcher } }
    }

    private fun dispatchRemoteState() {
        backgroundScope.launch {
            // Like dispatch, nothing is sent while no project tag is set.
            val projectTag = currentProjectTagProvider.projectTag ?: return@launch
            // Before the first configuration arrives there is nothing to send; its collector dispatches then.
            if (!::configurationLocal.isInitialized) return@launch
            // The lookup outside the lock is the fast path; a miss falls through to the
            // synchronized create.
            val dispatcher = dispatchers[projectTag] ?: createProjectRemoteStateDispatcher()
            dispatcher.dispatchRemoteState()
        }
    }

    fun setRemoteState(newRemoteState: CoreConfiguration.RemoteState) {
        configurationLocal = newRemoteState
    }

    override fun dispatch(entry: RemoteStateEntry) {
        backgroundScope.launch {
            currentProjectTagProvider.projectTag?.let { projectTag ->
                if (!::configurationLocal.isInitialized) {
                    // Suspends until the holder has a non-null configuration, so an entry
                    // dispatched early still gets a remote state.
                    setRemoteState(coreConfigurationHolder.state.filterNotNull().first().remoteState)
                }
                val dispatcher = dispatchers[projectTag] ?: createProjectRemoteStateDispatcher()
                dispatcher.dispatch(entry)
            }
        }
    }
}
