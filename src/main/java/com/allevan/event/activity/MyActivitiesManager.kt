/*
 * Keeps the user's set of activity ids in project-scoped event storage and exposes it as a
 * FavoritesRepository. Reads and writes go straight to that storage on each call, and idsFlow
 * mirrors it as a StateFlow. A change that alters the set queues a feature automation on the
 * background scope and sends the current set to remote state. A collector started at construction
 * also queues the added-activity automation when a current-project configuration with event tags
 * arrives.
 */
package com.allevan.event.activity

import com.allevan.core.content.manager.CurrentProjectTagProvider
import com.allevan.core.content.manager.filterCurrentProject
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.remotestate.RemoteStateDispatcher
import com.allevan.event.automation.AutomationManager
import com.allevan.event.automation.queueFeatureAutomation
import com.allevan.event.common.toEventStorage
import com.allevan.event.recipe.EventConfigurationHolder
import com.allevan.interfacekit.favorites.FavoriteItem
import com.allevan.interfacekit.favorites.FavoritesRepository
import com.allevan.toolkit.di.resolver.Factory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class MyActivitiesManager(
    private val lazyLocalStorage: Factory<UrlParameterSubstitutor>,
    private val remoteStateDispatcher: RemoteStateDispatcher,
    private val automationManager: AutomationManager,
    private val eventConfigurationHolder: EventConfigurationHolder,
    private val currentProjectTagProvider: CurrentProjectTagProvider,
    private val backgroundCoroutineScope: CoroutineScope,
) : FavoritesRepository {

    /**
     * Resolved through the factory on every access rather than cached, so each member below reads
     * storage anew.
     */
    val localStorage get() = lazyLocalStorage.findNow()

    init {
        backgroundCoroutineScope.launch {
            // collectLatest cancels a still-running block for an older configuration when a newer
            // one arrives.
            eventConfigurationHolder.configuration.filterCurrentProject(currentProjectTagProvider)
                .collectLatest { c ->
                    // Re-run the automation once a configuration with feature info is available
                    if (c?.eventTags != null) {
                        automationManager.queueFeatureAutomation(
                            eventFeatureInfo = eventConfigurationHolder.configuration.value?.eventTags,
                            key = ActivityAddedAutomation.key,
                        )
                    }
                }
        }
    }

    override fun contains(item: FavoriteItem): Boolean =
        localStorage.projectStorage().toEventStorage().activities().get().contains(item.itemId)

    override fun containsId(itemId: Long): Boolean =
        localStorage.projectStorage().toEventStorage().activities().get().contains(itemId)

    override val ids: Set<Long> get() = localStorage.projectStorage().toEventStorage().activities().get()

    override val idsFlow: StateFlow<Set<Long>> get() = localStorage.projectStorage().toEventStorage().activities().observe()

    override fun add(item: FavoriteItem) {
        // Duplicate adds stop here with no automation or dispatch: with ids {3, 7}, adding 7 does
        // nothing, while adding 9 stores {3, 7, 9}.
        if (contains(item)) {
            return
        }
        val activities = localStorage.projectStorage().toEventStorage().activities()
        activities.set(activities.get() + item.itemId)
        backgroundCoroutineScope.launch {
            automationManager.queueFeatureAutomation(
                eventFeatureInfo = eventConfigurationHolder.configuration.value?.eventTags,
                key = ActivityAddedAutomation.key,
            )
        }
        // ids re-reads storage, so the entry includes the new id; this runs without waiting for
        // the launched automation.
        remoteStateDispatcher.dispatch(MyActivitiesEntry(ids))
    }

    override fun remove(item: FavoriteItem) {
        // Removing an absent id is a no-op, with no automation or dispatch.
        if (!contains(item)) {
            return
        }
        val activities = localStorage.projectStorage().toEventStorage().activities()
        activities.set(activities.get() - item.itemId)
        backgroundCoroutineScope.launch {
            automationManager.queueFeatureAutomation(
                eventFeatureInfo = eventConfigurationHolder.configuration.value?.eventTags,
                key = ActivityRemovedAutomation.key,
            )?.join()
            // Dispatch waits for the removal automation job when one is returned, then sends
            // whatever set storage holds at that moment.
            remoteStateDispatcher.dispatch(MyActivitiesEntry(ids))
        }
    }

    companion object
}
