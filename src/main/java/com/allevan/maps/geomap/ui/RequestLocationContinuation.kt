/*
 * Turns on the map's my-location layer when it is off and permission is granted, logging a metrics
 * event first, then fits the camera to the pins in every case.
 */
package com.allevan.maps.geomap.ui

import com.google.android.gms.maps.GoogleMap
import com.allevan.interfacekit.metrics.MetricsEvent
import kotlinx.coroutines.flow.first

class RequestLocationContinuation(
    private val googleMap: GoogleMap,
    private val fragment: GeoMapFragment
) {
    suspend operator fun invoke() {
        if (!googleMap.isMyLocationEnabled) {
            // With no attached activity the permission step is skipped, but the camera still
            // adapts.
            fragment.activity?.let {
                fragment.metrics.track(MetricsEvent(fragment.mapHelper.eventName()))
                // Suspends until the permission flow emits its first result.
                if (fragment.mapHelper.locationPermissionFlow(it).first())
                    googleMap.isMyLocationEnabled = true
            }
        }
        fragment.adaptCameraToPinsBridge(isInit = true)
    }
}
