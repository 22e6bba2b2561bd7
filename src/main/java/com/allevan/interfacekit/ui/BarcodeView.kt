package com.allevan.interfacekit.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Shows [value] as a QR code (ZXing), drawn at the view's size; nothing while the value is empty.
 */
public class BarcodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    public var value: String = ""
        set(value) {
            field = value
            draw()
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        draw()
    }

    private fun draw() {
        val size = minOf(width, height).takeIf { it > 0 } ?: QR_SIZE
        if (value.isEmpty()) return setImageDrawable(null)
        val matrix = QRCodeWriter().encode(value, BarcodeFormat.QR_CODE, size, size)
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888))
    }

    private companion object {
        const val QR_SIZE = 256
    }
}
