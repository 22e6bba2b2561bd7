package com.allevan.maps.geomap

import android.location.Location
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allevan.core.location.provider.LocationProvider
import com.allevan.core.location.service.LocationService
import com.allevan.interfacekit.filtering.FilteringHandler
import com.allevan.interfacekit.filtering.FilteringInfo
import com.allevan.interfacekit.filtering.filteringbar.FilteringBarData
import com.allevan.interfacekit.navigation.feature.FeatureInitializer
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.ui.ViewModelFactory
import com.allevan.maps.geomap.data.MapData
import com.allevan.maps.recipe.MapsRepository
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/**
 * The geo map's pins under the current filtering (a filtered pin's uid names a location whose tags
 * the predicate selects) and the user's location.
 */
public class GeoMapViewModel(
    private val filteringHandler: FilteringHandler,
    private val mapsRepository: MapsRepository,
    private val locationService: LocationService,
    private val locationProvider: LocationProvider,
) : ViewModel() {

    /** Whether the location permission is held, so the my-location layer can show at once. */
    public val isLocationButtonEnabled: Boolean get() = locationService.hasPermissions()

    public val userLocation: Flow<Location> get() = locationProvider.lastKnownLocation().filterNotNull()

    public fun filteredPins(mapData: MapData): Flow<List<MapData.Feature>> = filteringHandler.observeState().map {
        val state = filteringHandler.getCurrentState()
        val tagsFilter = state?.predicate?.toTagsFilter(state.filters) ?: return@map mapData.pins
        val shown = mapsRepository.getLocationsRearranged(tagsFilter).keys
        mapData.pins.filter { it.metadata.uid in shown }
    }

    /** The fragment of the feature [routeInfo] names, built by its registered initializer. */
    public fun fragmentFor(routeInfo: FeatureInfo): Fragment? =
        AppHolder.app.resolve(FeatureInitializer::class, routeInfo.key, com.allevan.toolkit.di.binding.Params()).second
            ?.createFragment(routeInfo.params)

    public fun getSerializedSavedFilteringInfo(): FilteringInfo? = filteringHandler.getFilteringInfo()

    /** The filtering bar, null when the map has no filtering. */
    public fun filteringBar(owner: Fragment, screenName: String): FilteringBarData? =
        filteringHandler.takeIf { it.getCurrentState() != null }?.createFilteringBar(owner, screenName)

    /** Builds this view model with its filtering starting in the default mode over [filteringInfos]. */
    public class Factory(filteringInfos: Map<FilteringHandler.Mode, FilteringInfo>) :
        ViewModelProvider.Factory by ViewModelFactory(FilteringHandler.Mode.DEFAULT, filteringInfos)
}
