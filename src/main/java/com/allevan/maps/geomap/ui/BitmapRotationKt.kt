package com.allevan.maps.geomap.ui

import android.graphics.Bitmap
import android.graphics.Matrix

/**
 * Rotates the bitmap by the specified amount.
 */
internal fun Bitmap.rotate(degrees: Float): Bitmap {
    return rotateBitmapWithMatrix(degrees)
}

/**
 * Rotates the bitmap by the specified amount using a rotation matrix.
 */
internal fun Bitmap.rotateBitmapWithMatrix(degrees: Float): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(degrees)

    // Returns a new bitmap sized to the rotated bounds, e.g. 45 degrees on 100×100 gives about
    // 141×141; filtering is on.
    return Bitmap.createBitmap(
        this,
        0,
        0,
        width,
        height,
        matrix,
        true,
    )
}
