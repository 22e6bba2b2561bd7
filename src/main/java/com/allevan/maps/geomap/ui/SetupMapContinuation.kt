/*
 * Waits for the map to settle, then hides the loading indicator.
 */
package com.allevan.maps.geomap.ui

class SetupMapContinuation(
    private val fragment: GeoMapFragment
) {
    suspend operator fun invoke() {
        fragment.awaitMapStable()
        fragment.setLoadingVisible(false)
    }

}
