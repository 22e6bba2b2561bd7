/*
 * Places a bitmap on the Google map as a ground overlay spanning the bounds collected in a shared
 * builder; the builder sits in a Ref holder, so points added after construction still count when
 * invoke runs.
 */
package com.allevan.maps.geomap.ui

import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.jvm.internal.Ref

class AddImageOverlayContinuation(
    private val bitmap: Bitmap,
    private val bounds: Ref.ObjectRef<LatLngBounds.Builder>,
    private val googleMap: GoogleMap
) {
    operator fun invoke() {
        val imageOverlay = GroundOverlayOptions()
            .image(BitmapDescriptorFactory.fromBitmap(bitmap))
            .positionFromBounds(bounds.element.build())

        googleMap.addGroundOverlay(imageOverlay)
    }
}
