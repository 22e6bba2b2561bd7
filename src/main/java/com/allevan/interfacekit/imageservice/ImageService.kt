package com.allevan.interfacekit.imageservice

import android.graphics.drawable.Drawable
import com.allevan.core.asset.recipe.Asset
import com.allevan.toolkit.appinstance.AppInstance
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEmpty

/**
 * Loads images by the name of a content asset or by URL.
 */
interface ImageService {
    /**
     * The image at [url] (http/https) or the content asset of that name; emits nothing when [url]
     * is null or the image can't be had.
     */
    fun getDrawable(
        url: String?,
        removeTransparentBorders: Boolean = true,
        format: Asset.Format.FormatType? = null,
    ): Flow<Drawable>

    /** The content asset [name] (or the content's placeholder when it has no such file); null without assets. */
    fun resolveImage(name: String, removeTransparentBorders: Boolean = true): Flow<Drawable?>

    /** Whether the content's assets name [name]. */
    fun isAvailable(name: String): Boolean

    /** [getDrawable], or one null when [url] is null or its image can't be had. */
    fun load(url: String?, removeTransparentBorders: Boolean): Flow<Drawable?> =
        getDrawable(url, removeTransparentBorders).onEmpty<Drawable?> { emit(null) }
}

/** The [ImageService] of [app]. */
fun getImageService(app: AppInstance): ImageService = app.resolve<ImageService>()

val AppInstance.imageService: ImageService
    @JvmName("imageServiceOf") get() = getImageService(this)
