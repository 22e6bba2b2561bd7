package com.allevan.core.location.service

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow

/**
 * Monitors the regions of the content in use while location permissions are granted.
 */
public interface LocationService {
    /** Starts following the configured regions; later calls do nothing. */
    public suspend fun locate()

    /** Whether the permissions geofencing needs are granted. */
    public fun hasPermissions(): Boolean

    /** [hasPermissions], again each time the granted permissions change. */
    public fun observePermissions(): Flow<Boolean>

    /**
     * Asks for location from [activity]: fine location, and for [request] "always" also the
     * background location geofencing needs. True when what was asked is granted.
     */
    public suspend fun requestPermissions(activity: FragmentActivity, request: String): Boolean
}
