package com.allevan.core.location.service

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
}
