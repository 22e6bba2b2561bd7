/*
 * Builds the activities list as a stream. It combines the filtering handler's predicate, a local
 * favorites-only flag and the My Activities ids. For each combination it queries the repository
 * with the predicate's text, drops activities outside My Activities when favorites-only is on,
 * maps the rest to cards and sorts them. Any input change restarts the query through
 * flatMapLatest, which cancels the previous inner flow. setFavoritesOnly keeps the handler's mode
 * and the flag in step. SavedFiltering captures the mode and filtering info so the caller can
 * restore them.
 */
package com.allevan.event.activity.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.allevan.core.data.KiboSerializable
import com.allevan.core.localization.service.Localizer
import com.allevan.event.activity.data.repository.ActivityRepository
import com.allevan.event.activity.ui.activitylist.ActivitiesListItem
import com.allevan.event.activity.ui.activitylist.ActivitiesListLayoutData
import com.allevan.event.activity.ui.activitylist.toActivityItem
import com.allevan.interfacekit.favorites.FavoritesRepository
import com.allevan.interfacekit.filtering.FilteringHandler
import com.allevan.interfacekit.filtering.FilteringHandler.Mode
import com.allevan.interfacekit.filtering.FilteringInfo
import com.allevan.interfacekit.filtering.filteringbar.FilteringBarData
import com.allevan.interfacekit.widgets.resolver.WidgetResolver
import java.util.Locale
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * The activities list: the activities the current filtering selects (all of them, or only the
 * user's My Activities when favorites-only is on) as cards, in the layout's sort order.
 */
public class ActivitiesListViewModel(
    private val activityRepository: ActivityRepository,
    private val filteringHandler: FilteringHandler,
    private val widgetResolver: WidgetResolver,
    private val localizer: Localizer,
    private val favoritesRepository: FavoritesRepository,
    private val locale: Locale,
) : ViewModel() {

    /**
     * Starts from the handler's current mode, so a handler that is already in MY_FAVORITES, for
     * example after a restore, begins with favorites-only on.
     */
    private val favoritesOnly = MutableStateFlow(filteringHandler.getMode() == Mode.MY_FAVORITES)

    /** The filtering mode and its state, kept across recreation. */
    @Serializable
    public data class SavedFiltering(
        val mode: Mode,
        val filteringInfo: FilteringInfo,
    ) : KiboSerializable<SavedFiltering> {
        // Lets SavedFiltering be encoded and decoded through KiboSerializable with the generated
        // kotlinx serializer.
        override fun getSerializer(): KSerializer<SavedFiltering> = serializer()
    }

    /**
     * Returns null when the handler has no filtering info, so there is nothing to save.
     */
    public fun currentSavedFiltering(): SavedFiltering? =
        filteringHandler.getFilteringInfo()?.let { SavedFiltering(filteringHandler.getMode(), it) }

    /** Favorites-only switches the filtering to its My Favorites mode, and back to the default. */
    public fun setFavoritesOnly(enabled: Boolean) {
        // The mode and the local flag are updated together; items reads only the flag, so changing
        // the mode alone would not change which cards are kept here.
        filteringHandler.setMode(if (enabled) Mode.MY_FAVORITES else Mode.DEFAULT)
        favoritesOnly.value = enabled
    }

    /** The filtering bar of the current mode, reporting under the screen name [id]. */
    public fun filteringState(behaviorHost: Fragment, id: String): FilteringBarData =
        filteringHandler.createFilteringBar(behaviorHost, id)

    /**
     * Exposes the My Activities ids flow unchanged.
     */
    public fun favoriteState(): StateFlow<Set<Long>> = favoritesRepository.idsFlow

    /**
     * For example, with predicate text "music", favorites-only on and ids {3, 7}, if the
     * repository returns activities 3, 5 and 7, only cards 3 and 7 remain. A null predicate passes
     * a null tag text to the repository. Because the ids flow is also an input, adding or removing
     * a favorite re-runs the query and rebuilds the cards. The flow block defers the repository
     * call until the inner flow is collected.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    public fun items(sort: ActivitiesListLayoutData.Sort): Flow<List<ActivitiesListItem>> =
        combine(filteringHandler.observeState(), favoritesOnly, favoritesRepository.idsFlow) { predicate, onlyFavorites, ids ->
            Triple(predicate?.text, onlyFavorites, ids)
        }.flatMapLatest { (where, onlyFavorites, ids) ->
            flow { emitAll(activityRepository.getActivitiesForTags(where)) }.map { activities ->
                activities
                    .filter { !onlyFavorites || it.id in ids }
                    .map { it.toActivityItem(localizer, favoritesRepository) }
                    .sortedWith(sort.comparator(locale))
            }
        }

    /**
     * ORDER sorts by order ascending with null orders last, then breaks ties by lowercase name.
     * For example, orders 2, null and 1 on names "b", "a" and "c" give c, b, a. NAME sorts by
     * lowercase name only, and the lowercasing follows the given locale's rules.
     */
    private fun ActivitiesListLayoutData.Sort.comparator(locale: Locale): Comparator<ActivitiesListItem.CardItem> {
        val byName = compareBy<ActivitiesListItem.CardItem> { it.name.lowercase(locale) }
        return when (this) {
            ActivitiesListLayoutData.Sort.ORDER -> compareBy<ActivitiesListItem.CardItem, Int?>(nullsLast()) { it.order }.then(byName)
            ActivitiesListLayoutData.Sort.NAME -> byName
        }
    }
}
