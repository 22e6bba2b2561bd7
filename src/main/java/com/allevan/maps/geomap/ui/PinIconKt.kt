/*
 * Builds map marker icons by tinting a pin background and a glyph separately and painting the
 * glyph onto the background. createPinIcon picks the drawables and colours, taking the style's
 * colours and a caller glyph when present and theme defaults otherwise. combinePinBitmaps does the
 * sizing and drawing, doubling every dimension for a selected pin. The finished bitmap is wrapped
 * as a Maps BitmapDescriptor.
 */
package com.allevan.maps.geomap.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.allevan.interfacekit.color.resolveForTheme as resolveColor
import com.allevan.interfacekit.ui.dpToPx
import com.allevan.kiba_maps.R
import com.allevan.maps.colors.MapsColors
import com.allevan.maps.geomap.data.MapData

/**
 * Generates the pin icon asset
 */
internal fun createPinIcon(
    context: Context,
    style: MapData.Style?,
    glyphDrawable: Drawable?,
    selected: Boolean,
): BitmapDescriptor {
    // The background resource is mandatory; if it cannot be loaded, error throws an
    // IllegalStateException and no icon is produced.
    val pinBackgroundDrawable = ResourcesCompat.getDrawable(
        context.resources,
        R.drawable.icon_map_pin_background,
        null,
    ) ?: error("No drawable found for pin background.")
    val pinBackgroundColor = style?.backgroundColor?.resolveColor()
        ?: MapsColors.colors.pin.background

    // A glyph passed by the caller wins over the bundled default, and the default is loaded only
    // when none was given.
    val pinDefaultGlyphDrawable = glyphDrawable
        ?: ResourcesCompat.getDrawable(context.resources, R.drawable.icon_map_pin_glyph, null)
        ?: error("No drawable found for default pin glyph.")
    val pinDefaultGlyphColor = style?.glyphColor?.resolveColor()
        ?: MapsColors.colors.pin.glyph

    return BitmapDescriptorFactory.fromBitmap(
        combinePinBitmaps(
            pinBackgroundDrawable,
            pinBackgroundColor,
            pinDefaultGlyphDrawable,
            pinDefaultGlyphColor,
            selected,
        ),
    )
}

internal fun combinePinBitmaps(
    background: Drawable,
    backgroundColor: Int,
    glyph: Drawable,
    glyphColor: Int,
    selected: Boolean,
): Bitmap {
    // Calculate multiplier (How much the pin is magnified by)
    val sizeMultiplier = if (selected) 2 else 1

    // Calculate dimensions
    val pinWidth = 38.dpToPx() * sizeMultiplier
    // All sizes are converted to pixels first, then scaled, so a selected pin is exactly twice the
    // unselected pixel width and height.
    val pinHeight = 54.dpToPx() * sizeMultiplier
    val pinGlyphSize = 16.dpToPx() * sizeMultiplier

    // Calculate glyph position to represent the correct spot on the drawable + multiplier
    val pinGlyphXTranslation = pinWidth / 2 - pinGlyphSize / 2
    // The glyph is centred horizontally with integer maths: with a 76 px pin and 32 px glyph, x =
    // 38 - 16 = 22; vertically it always sits 12 dp (scaled) below the top.
    val pinGlyphYTranslation = 12.dpToPx() * sizeMultiplier

    // Setup background bitmap
    val backgroundBitmap = background.toBitmap(pinWidth, pinHeight)
    val backgroundPaint = Paint()
    // SRC_ATOP paints the colour only where the drawable already has pixels, so the pin keeps its
    // shape and transparency while taking the new colour.
    backgroundPaint.colorFilter = PorterDuffColorFilter(
        backgroundColor,
        PorterDuff.Mode.SRC_ATOP,
    )

    // Setup glyph bitmap
    val glyphBitmap = glyph.toBitmap(pinGlyphSize, pinGlyphSize)
    val glyphPaint = Paint()
    // The glyph is tinted the same way, so any glyph drawable ends up in glyphColor regardless of
    // its own colours.
    glyphPaint.colorFilter = PorterDuffColorFilter(
        glyphColor,
        PorterDuff.Mode.SRC_ATOP,
    )

    // Combine both bitmaps together
    val pinBitmap = Bitmap.createBitmap(
        backgroundBitmap.width,
        backgroundBitmap.height,
        backgroundBitmap.config,
    ).apply {
        // The output bitmap copies the background's size and config, so the background fills it
        // exactly and the glyph is clipped to it.
        val canvas = Canvas(this)

        // The background must be drawn first; swapping the order would cover the glyph.
        canvas.drawBitmap(backgroundBitmap, 0f, 0f, backgroundPaint)
        canvas.drawBitmap(
            glyphBitmap,
            pinGlyphXTranslation.toFloat(),
            pinGlyphYTranslation.toFloat(),
            glyphPaint,
        )
    }

    // A fresh bitmap separate from the intermediate ones; createPinIcon wraps it for the map.
    return pinBitmap
}
