package com.allevan.interfacekit.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Shows a value as a QR code, one pixel per module, scaled without smoothing to the view's size.
 */
public class BarcodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    /** The value shown as a QR code; null or empty shows nothing. */
    public var value: String? = null
        set(value) {
            field = value
            val matrix = value?.takeIf { it.isNotEmpty() }?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, 0, 0) }
            setImageDrawable(matrix?.let { BitmapDrawable(resources, it.toBitmap()).apply { isFilterBitmap = false } })
        }

    private fun BitMatrix.toBitmap(): Bitmap {
        val pixels = IntArray(width * height) { if (get(it % width, it / width)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
