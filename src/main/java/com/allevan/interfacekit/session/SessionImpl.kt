package com.allevan.interfacekit.session

import com.allevan.core.content.initialcontent.InitialContentSource
import com.allevan.core.content.manager.ContentManager2
import com.allevan.core.content.ota.OtaManager
import com.allevan.core.recipe.CoreConfigurationHolder
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.toolkit.di.resolver.Factory
import com.allevan.toolkit.logging.Logger
import com.allevan.toolkit.logging.warn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The app session: [reset] applies the content to use (the one applied last in this process, or
 * the initial content) and starts an OTA check in [singleThreadScope]; [stop] cancels that check;
 * [start] hands a route to the navigator.
 */
internal class SessionImpl(
    private val coreConfigurationHolder: CoreConfigurationHolder,
    private val initialContentSource: InitialContentSource,
    private val contentManager2: ContentManager2,
    private val otaManagerFactory: Factory<OtaManager>,
    private val routeNavigator: RouteNavigator,
    private val singleThreadScope: CoroutineScope,
    private val logger: Logger,
) : Session {

    private var otaJob: Job? = null

    /**
     * Navigates from the root layout, on the main thread. A route that can't open is logged by the
     * navigator and the current screen stays.
     */
    override suspend fun start(route: Route) = withContext(Dispatchers.Main) {
        routeNavigator.navigate(route, null)
    }

    override suspend fun stop() {
        otaJob?.cancel()
        otaJob = null
    }

    override suspend fun reset() {
        stop()
        contentManager2.getCurrentContent()
            ?: contentManager2.applyContent(initialContentSource.fetchContent()).first()
        val apiUrl = coreConfigurationHolder.state.value?.ota?.apiUrl ?: return
        // A newer content found by the check is applied right away.
        otaJob = singleThreadScope.launch {
            try {
                val otaManager = otaManagerFactory.resolve()
                otaManager.fetch(apiUrl).filterNotNull().flatMapConcat(otaManager::getContentFlow).collect()
            } catch (e: Exception) {
                logger.warn("OTA check failed", throwable = e)
            }
        }
    }
}
