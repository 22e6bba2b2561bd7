/*
 * Keeps the platform geofences in step with the configured regions and records which regions the
 * device is in. monitor clears the provider's geofences and adds the new ones once the removal
 * completes. handleTransition updates the stored set of region ids and dispatches that set as a
 * remote-state entry.
 */
package com.allevan.core.location.manager

import com.allevan.core.localstorage.LocalStorage
import com.allevan.core.localstorage.localStorage
import com.allevan.core.location.RegionsRemoteStateEntry
import com.allevan.core.location.localstorage.location
import com.allevan.core.location.provider.LocationProvider
import com.allevan.core.location.recipe.Region
import com.allevan.core.remotestate.RemoteStateDispatcher
import com.allevan.toolkit.di.resolver.Factory

internal class GeofenceManagerImpl(
    private val locationProvider: LocationProvider,
    private val remoteStateDispatcher: RemoteStateDispatcher,
    private val localStorageFactory: Factory<LocalStorage>,
) : GeofenceManager {

    override fun monitor(regions: List<Region>) {
        // Adding inside the removal callback keeps the new geofences from being removed along with
        // the old ones.
        locationProvider.removeGeofences { locationProvider.addGeofences(regions, null) }
    }

    /**
     * Adds [id] to the stored regions on entering, removes it on leaving, and sends the new set as
     * an urgent remote-state entry.
     */
    override fun handleTransition(id: Int, enter: Boolean) {
        val stored = localStorageFactory.resolve().localStorage().location().regions
        // Plain set arithmetic makes repeated events harmless: entering a region that is already
        // stored gives {3} + 3 = {3}, and leaving a region that is not stored leaves the set
        // unchanged.
        val regions = if (enter) stored.value + id else stored.value - id
        stored.value = regions
        // The whole updated set is sent, not only the region that changed.
        remoteStateDispatcher.dispatch(RegionsRemoteStateEntry(regions))
    }
}
