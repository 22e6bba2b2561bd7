/*
 * Keeps the user's favorite schedule item IDs in local event storage and mirrors them to remote
 * state. Reads go straight to the stored favoriteIds value or flow, resolving the storage factory
 * on each access. Adding or removing first checks membership and then updates the stored set. It
 * then queues a feature automation on the background scope and dispatches the whole current set as
 * a MyScheduleItemsState entry.
 */
package com.allevan.event.scheduleItem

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
import kotlinx.coroutines.launch

class MyScheduleManager(
    private val remoteStateDispatcher: RemoteStateDispatcher,
    private val lazyLocalStorage: Factory<UrlParameterSubstitutor>,
    private val automationManager: AutomationManager,
    private val eventConfigurationHolder: EventConfigurationHolder,
    private val backgroundCoroutineScope: CoroutineScope,
) : FavoritesRepository {

    companion object;

    val localStorage: UrlParameterSubstitutor get() = lazyLocalStorage.resolve()

    /**
     * Resolved on every read, so it gives the stored set as it is at the time of access rather
     * than a snapshot.
     */
    override val ids: Set<Long> get() = lazyLocalStorage.resolve().storage.toEventStorage().favoriteIds.value
    override val idsFlow: StateFlow<Set<Long>> get() = lazyLocalStorage.resolve().storage.toEventStorage().favoriteIds.flow

    override fun contains(item: FavoriteItem): Boolean = localStorage.storage.toEventStorage().favoriteIds.value.contains(item.itemId)
    override fun containsId(itemId: Long): Boolean = localStorage.storage.toEventStorage().favoriteIds.value.contains(itemId)

    override fun add(item: FavoriteItem) {
        // Re-adding an existing ID does nothing: there is no write, automation or dispatch.
        if (contains(item)) {
            return
        }

        val favoriteIds = localStorage.storage.toEventStorage().favoriteIds
        // Written before the dispatch below, so the entry includes the new ID: with {1, 2} stored,
        // adding 3 dispatches [1, 2, 3].
        favoriteIds.value = favoriteIds.value + item.itemId

        // The automation is not awaited here, so the dispatch below can go out before it runs.
        backgroundCoroutineScope.launch {
            val eventConfiguration = eventConfigurationHolder.configuration.value
            queueFeatureAutomation(
                automationManager = automationManager,
                featureInfo = eventConfiguration?.featureInfo,
                automationKey = AddToFavoritesKey.create(),
            )
        }
        remoteStateDispatcher.dispatch(
            entry = MyScheduleItemsState(ids),
        )
    }

    override fun remove(item: FavoriteItem) {
        // Removing an ID that is not stored does nothing, with no automation or dispatch.
        if (!contains(item)) {
            return
        }

        val favoriteIds = localStorage.storage.toEventStorage().favoriteIds
        favoriteIds.value = favoriteIds.value - item.itemId

        backgroundCoroutineScope.launch {
            val eventConfiguration = eventConfigurationHolder.configuration.value
            // Wait for the automation to finish before publishing the updated list.
            queueFeatureAutomation(
                automationManager = automationManager,
                featureInfo = eventConfiguration?.featureInfo,
                automationKey = RemoveFromFavoritesKey.create(),
            )?.join()

            // Unlike add, this dispatch runs inside the coroutine after the automation. ids is
            // read at that moment, so it carries any changes made meanwhile.
            remoteStateDispatcher.dispatch(
                entry = MyScheduleItemsState(ids),
            )
        }
    }
}
