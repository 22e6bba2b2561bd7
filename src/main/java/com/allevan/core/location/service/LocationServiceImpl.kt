/*
 * Follows geofence regions from the location configuration while location permissions are granted.
 * locate launches one collector in the injected scope. The collector combines the non-null
 * configuration, passed through projectFlow with the project tag provider, with the permission
 * flow. Each emission first trims the stored region ids to those still configured, then hands the
 * list to the geofence manager. Without permission the list is empty, so the stored ids are
 * cleared and monitor receives an empty list.
 */
package com.allevan.core.location.service

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.first
import android.Manifest
import android.content.Context
import android.os.Build
import com.allevan.core.content.manager.CurrentProjectTagProvider
import com.allevan.core.content.manager.projectFlow
import com.allevan.core.localstorage.LocalStorage
import com.allevan.core.localstorage.localStorage
import com.allevan.core.location.LocationConfigurationHolder
import com.allevan.core.location.localstorage.location
import com.allevan.core.location.manager.GeofenceManager
import com.allevan.core.permissions.PermissionManager
import com.allevan.core.utils.hasPermission
import com.allevan.toolkit.di.resolver.Factory
import com.allevan.toolkit.versionprovider.VersionProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class LocationServiceImpl(
    private val context: Context,
    private val permissionManager: PermissionManager,
    private val geofenceManager: GeofenceManager,
    private val locationConfigurationHolder: LocationConfigurationHolder,
    private val projectTagProvider: CurrentProjectTagProvider,
    private val versionProvider: VersionProvider,
    private val localStorageFactory: Factory<LocalStorage>,
    private val coroutineScope: CoroutineScope,
) : LocationService {

    /**
     * Set by the first locate and never reset, so one collector runs per instance.
     */
    private var job: Job? = null

    /** Fine location; from Android 10 also background location, without which no transition comes. */
    private val requiredPermissions: List<String>
        get() = listOfNotNull(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION.takeIf { versionProvider.sdkVersion >= Build.VERSION_CODES.Q },
        )

    /**
     * On API 28 requiredPermissions holds only fine location, so fine alone makes this true; from
     * API 29 background location is required as well.
     */
    override fun hasPermissions(): Boolean = requiredPermissions.all { context.hasPermission(it) }

    override suspend fun requestPermissions(activity: FragmentActivity, request: String): Boolean {
        // Only the exact string "always" also asks for background location; any other value asks
        // for fine location alone.
        val asked = if (request == "always") requiredPermissions else listOf(Manifest.permission.ACCESS_FINE_LOCATION)
        // The result is the first Boolean that the permission manager's flow emits.
        return permissionManager.requestPermissionsWithPanels(activity, null, null, *asked.toTypedArray()).first()
    }

    /**
     * Each change to the granted permissions re-checks all required ones. distinctUntilChanged
     * drops repeats, so the combine in locate reacts only to a real switch.
     */
    override fun observePermissions(): Flow<Boolean> =
        PermissionManager.observeGrantedPermissions().map { hasPermissions() }.distinctUntilChanged()

    /**
     * Monitors the configured regions of the current project while permitted (none otherwise), and
     * forgets stored regions that are no longer configured.
     */
    override suspend fun locate() {
        if (job != null) return
        // launch returns at once, so locate finishes before any region is monitored.
        job = coroutineScope.launch {
            combine(
                locationConfigurationHolder.state.filterNotNull().projectFlow(projectTagProvider),
                observePermissions(),
            ) { configuration, granted -> if (granted) configuration.regions else emptyList() }
                .collect { regions ->
                    val stored = localStorageFactory.resolve().localStorage().location().regions
                    // Example: with stored ids {a, b} and configured regions a and c, the result
                    // is {a}; c is not added here.
                    stored.value = stored.value.filter { id -> regions.any { it.id == id } }.toSet()
                    geofenceManager.monitor(regions)
                }
        }
    }
}
