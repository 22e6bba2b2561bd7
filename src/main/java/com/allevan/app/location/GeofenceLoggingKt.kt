/*
 * Helpers that turn geofencing failures into debug log lines and convert a region into a Play
 * services geofence.
 */
package com.allevan.app.location

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.allevan.core.location.recipe.Region
import com.allevan.toolkit.logging.Logger
import com.allevan.toolkit.logging.debug

fun Logger.logStatusError(statusCode: Int) {
    val statusString = GeofenceStatusCodes.getStatusCodeString(statusCode)
    debug("Geofencing error [$statusCode]: $statusString")
}

fun Logger.logError(throwable: Throwable) {
    // An ApiException carries a geofence status code, which is logged with its readable name; any
    // other throwable is passed to the logger as is.
    if (throwable is ApiException) {
        logStatusError(throwable.statusCode)
    } else {
        debug("Geofencing error", throwable = throwable)
    }
}

fun Region.toGeofence(): Geofence {
    // The receiver parses the region id back from this request ID. The geofence never expires and
    // reports only enter and exit, not dwell.
    return Geofence.Builder()
        .setRequestId(id.toString())
        .setCircularRegion(center.latitude, center.longitude, radius)
        .setExpirationDuration(Geofence.NEVER_EXPIRE)
        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
        .build()
}
