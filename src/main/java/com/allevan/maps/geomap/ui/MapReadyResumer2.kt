/*
 * Bridges the map-ready callback into a suspended coroutine: when the map is ready, the stored
 * continuation resumes with the map.
 */
package com.allevan.maps.geomap.ui

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class MapReadyResumer2(
    private val continuation: Continuation<GoogleMap>
) : OnMapReadyCallback {

    override fun onMapReady(googleMap: GoogleMap) {
        continuation.resume(googleMap)
    }

}
