/*
 * Implements the location provider on Play services: a one-shot flow of the last known location,
 * plus registration and removal of geofences delivered through a single PendingIntent. Both
 * geofence calls turn the Task into a Deferred. On completion they either log the failure or
 * invoke the optional callback.
 */
package com.allevan.app.location

import android.app.PendingIntent
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.allevan.core.location.provider.LocationProvider
import com.allevan.core.location.recipe.Region
import com.allevan.toolkit.AppHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.asDeferred

class GoogleGeolocationProvider(
    private val geofencingClient: GeofencingClient,
    private val geofencePendingIntent: PendingIntent,
    private val fusedLocationClient: FusedLocationProviderClient,
) : LocationProvider {
    override fun lastKnownLocation(): Flow<Location?> {
        return flow {
            // Emits exactly one value and then completes; the value is null when the device has no
            // cached location.
            emit(fusedLocationClient.lastLocation.asDeferred().await())
        }
    }

    override fun addGeofences(regions: List<Region>, callback: (() -> Unit)?) {
        // An empty list returns before any client call, so the callback is not invoked in that
        // case.
        if (regions.isEmpty()) {
            return
        }

        val geofences = regions.map { it.toGeofence() }
        val request = GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            .addGeofences(geofences)
            .build()

        geofencingClient
            .addGeofences(request, geofencePendingIntent)
            .asDeferred()
            .invokeOnCompletion {
                if (it != null) {
                    AppHolder.app.logger.logError(it)
                } else {
                    callback?.invoke()
                }
            }
    }

    override fun removeGeofences(callback: (() -> Unit)?) {
        geofencingClient
            .removeGeofences(geofencePendingIntent)
            .asDeferred()
            .invokeOnCompletion {
                if (it != null) {
                    AppHolder.app.logger.logError(it)
                } else {
                    callback?.invoke()
                }
            }
    }
}
