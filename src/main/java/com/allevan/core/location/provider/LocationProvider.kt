package com.allevan.core.location.provider

import android.location.Location
import com.allevan.core.location.recipe.Region
import kotlinx.coroutines.flow.Flow

/**
 * The platform's location and geofencing services.
 */
public interface LocationProvider {
    /** Emits the last known location once, null when none is known. */
    public fun lastKnownLocation(): Flow<Location?>

    /** Monitors [regions]; [callback] runs once they are registered. */
    public fun addGeofences(regions: List<Region>, callback: (() -> Unit)?)

    /** Stops monitoring every region; [callback] runs once they are removed. */
    public fun removeGeofences(callback: (() -> Unit)?)
}
