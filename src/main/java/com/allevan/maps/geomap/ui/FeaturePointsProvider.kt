/*
 * Flattens every feature in the fragment's map data into one list of coordinates: a point feature
 * adds its single point, and any other geometry adds all of its points in order.
 */
package com.allevan.maps.geomap.ui

import com.google.android.gms.maps.model.LatLng
import com.allevan.maps.geomap.data.MapData

class FeaturePointsProvider(
    private val fragment: GeoMapFragment
) : () -> List<LatLng> {
    override fun invoke(): List<LatLng> {
        val result = mutableListOf<LatLng>()
        fragment.viewModel.mapData.features.forEach { feature ->
            when (feature.geometry.type) {
                MapData.GeometryType.Point -> {
                    val point = feature.geometry.point
                    result.add(point)
                }

                else -> {
                    val points = feature.geometry.points
                    result.addAll(points)
                }
            }
        }
        return result
    }
}
