/*
 * Turns filtering state into location list rows. Each emission of the filtering state re-queries
 * the repository with the current tags filter, sorted by name. It also exposes the filtering bar
 * and the serialized filtering info for the screen.
 */
package com.allevan.maps.locationlist

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.allevan.core.localization.service.Localizer
import com.allevan.interfacekit.filtering.FilteringHandler
import com.allevan.interfacekit.filtering.filteringbar.FilteringBarData
import com.allevan.maps.locationlist.ui.LocationListItem
import com.allevan.maps.recipe.MapsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The locations the current filtering selects (by their tags), sorted by translated name.
 */
public class LocationListViewModel(
    private val filteringHandler: FilteringHandler,
    private val mapsRepository: MapsRepository,
    private val localizer: Localizer,
) : ViewModel() {

    /**
     * Each emission triggers a recomputation, but the emitted value itself is ignored; the current
     * state is read instead.
     */
    internal fun locationItems(displayImages: Boolean): Flow<List<LocationListItem>> = filteringHandler.observeState().map {
        // With no filtering state, both state and the filter are null, so a null tags filter is
        // passed.
        val state = filteringHandler.getCurrentState()
        // The image is set only when displayImages is true and the location has at least one
        // image. The subtitle stays null when the location has none.
        mapsRepository.getLocationsRearranged(state?.predicate?.toTagsFilter(state.filters), sortedByName = true)
            .map { (id, location) ->
                LocationListItem.LocationItem(
                    locationId = id,
                    title = localizer.translateOrKey(location.name),
                    subtitle = location.subtitle?.let(localizer::translateOrKey),
                    image = location.images?.firstOrNull()?.takeIf { displayImages },
                )
            }
    }

    /** The filtering bar, null when the list has no filtering. */
    public fun filteringBar(owner: Fragment, screenName: String): FilteringBarData? =
        filteringHandler.takeIf { it.getCurrentState() != null }?.createFilteringBar(owner, screenName)

    /**
     * Returns null when the handler has no filtering info.
     */
    public fun serializedFilteringInfo(): String? = filteringHandler.getFilteringInfo()?.toSerializedString()
}
