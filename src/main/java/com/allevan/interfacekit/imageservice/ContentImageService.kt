package com.allevan.interfacekit.imageservice

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.allevan.core.asset.manager.AssetsManager
import com.allevan.core.asset.recipe.Asset
import com.allevan.core.asset.recipe.AssetsConfigurationHolder
import com.allevan.toolkit.app
import com.allevan.toolkit.httpclient.HttpClient
import com.allevan.toolkit.httpclient.UrlRequest
import com.allevan.toolkit.logging.warn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull

/**
 * Images from the content's assets ([AssetsManager], with the configuration in [holder]) and from
 * URLs ([httpClient]).
 */
class ContentImageService(
    private val resources: Resources,
    private val assetsManager: AssetsManager,
    private val holder: AssetsConfigurationHolder,
    private val httpClient: HttpClient,
) : ImageService {

    override fun getDrawable(url: String?, removeTransparentBorders: Boolean, format: Asset.Format.FormatType?): Flow<Drawable> =
        when {
            url == null -> flow { }
            url.startsWith("http://") || url.startsWith("https://") -> flow {
                val bytes = runCatching { httpClient.request(UrlRequest.UrlRequestBuilder().parseUrl(url).build()) }
                    .onFailure { app.logger.warn("Couldn't load image $url: $it") }
                    .getOrNull()
                bytes?.let { decode(BitmapFactory.decodeByteArray(it, 0, it.size, options(format)), removeTransparentBorders) }
                    ?.let { emit(it) }
            }
            else -> resolveImage(url, removeTransparentBorders).mapNotNull { it }
        }

    override fun resolveImage(name: String, removeTransparentBorders: Boolean): Flow<Drawable?> = flow {
        val configuration = holder.state.value
        val file = configuration?.let { runCatching { assetsManager.resolveFile(Asset(name), it) }.getOrNull() }
        val bytes = file?.readBytes()
        emit(bytes?.let { decode(BitmapFactory.decodeByteArray(it, 0, it.size), removeTransparentBorders) })
    }

    override fun isAvailable(name: String): Boolean =
        holder.state.value?.assets?.any { it.name == name } == true

    private fun options(format: Asset.Format.FormatType?) =
        BitmapFactory.Options().apply { if (format == Asset.Format.FormatType.THUMBNAIL) inSampleSize = 4 }

    private fun decode(bitmap: Bitmap?, removeTransparentBorders: Boolean): Drawable? =
        bitmap?.let { BitmapDrawable(resources, if (removeTransparentBorders) it.trimTransparentBorders() else it) }
}

/**
 * The smallest part of the bitmap holding every non-transparent pixel; the bitmap itself when
 * there is nothing to trim or nothing opaque.
 */
internal fun Bitmap.trimTransparentBorders(): Bitmap {
    val pixels = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }
    var left = width; var top = height; var right = -1; var bottom = -1
    for (y in 0 until height) for (x in 0 until width) {
        if (pixels[y * width + x] ushr 24 != 0) {
            if (x < left) left = x
            if (x > right) right = x
            if (y < top) top = y
            if (y > bottom) bottom = y
        }
    }
    if (right < 0 || (left == 0 && top == 0 && right == width - 1 && bottom == height - 1)) return this
    return Bitmap.createBitmap(this, left, top, right - left + 1, bottom - top + 1)
}
