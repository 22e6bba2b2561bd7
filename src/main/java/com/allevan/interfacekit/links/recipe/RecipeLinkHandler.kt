/*
 * Serves recipe link content as asset overrides, applying the asset folder from the context's
 * default content directory through the inherited base logic.
 */
package com.allevan.interfacekit.links.recipe

import android.content.Context
import com.allevan.core.content.recipe.AssetOverrides
import com.allevan.interfacekit.links.LinksConfigurationHolder
import java.io.File

internal class RecipeLinkHandler(
    private val context: Context,
    configHolder: LinksConfigurationHolder,
) : RecipeLinkHandlerBase(
    configHolder = configHolder,
), AssetOverrides {
    /**
     * Computed once when the handler is built, not on each read.
     */
    override val contentKey: String = computeContentKey()

    override suspend fun applyOverrides(contentDirectory: File) {
        applyAssetFolder(defaultContentDirectory(context))
    }
}
