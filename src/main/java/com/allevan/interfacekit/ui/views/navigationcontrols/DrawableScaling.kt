/*
 * Scales a drawable backed by a bitmap to a square of 24.dpToPx() pixels; any other drawable is
 * returned as is, and toIconSize only delegates here.
 */
package com.allevan.interfacekit.ui.views.navigationcontrols

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.allevan.interfacekit.ui.dpToPx

fun Drawable.toIconSize(resources: Resources): Drawable {
  return scaleBitmapDrawable(resources)
}

fun Drawable.scaleBitmapDrawable(resources: Resources): Drawable {
  val bitmap: Bitmap? = (this as? BitmapDrawable)?.bitmap

  if (bitmap != null) {
    val bitmapSize = 24.dpToPx()

    // Width and height are set alike, so aspect ratio is lost (a 48x24 bitmap becomes square), and
    // filtering is off.
    val proposedScaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmapSize, bitmapSize, false)

    return BitmapDrawable(resources, proposedScaledBitmap)
  } else {
    return this
  }
}
