/*
 * Redraws pins on each emitted feature list: it removes every existing marker, refreshes the
 * filtering bar for the current camera bounds, then adds one pin per point feature.
 */
package com.allevan.maps.geomap.ui

import com.google.android.gms.maps.GoogleMap
import com.allevan.maps.geomap.data.MapData
import kotlinx.coroutines.flow.FlowCollector

class PinsCollector(
    private val fragment: GeoMapFragment,
    private val googleMap: GoogleMap
) : FlowCollector<List<MapData.Feature>> {

    override suspend fun emit(value: List<MapData.Feature>) {
        val markersMap = fragment.markers
        markersMap.forEach { (marker, _) -> marker.remove() }
        // Clearing after removal keeps the fragment's marker map matching what is actually drawn.
        markersMap.clear()

        fragment.mapHelper.filteringBarModel(
            fragment,
            fragment.viewModel.cameraState.bounds
        )?.let {
            fragment.binding.filteringBar.update(it)
        }
        // Features of any other geometry type get no pin here.
        val points = value.filter { it.geometry.type == MapData.GeometryType.Point }
        points.forEach {
            fragment.addPin(googleMap, it, false)
        }
    }
}
