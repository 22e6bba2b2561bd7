/*
 * Asset recipe that installs assets by resolving a directory through the Android context and
 * preparing the assets there. It also reports its asset path as an AssetOverrides value.
 */
package com.allevan.core.asset.recipe

import android.content.Context
import com.allevan.core.asset.manager.AssetsManager
import com.allevan.core.content.recipe.AssetOverrides
import java.io.File

class AssetsRecipe2(
    private val context: Context,
    assetsManager: AssetsManager,
    assetsConfigurationHolder: AssetsConfigurationHolder,
) : AssetsRecipe(assetsManager, assetsConfigurationHolder), AssetOverrides {
    // Resolved once at construction by the base recipe.
    private val directory: String = computeAssetPath()

    override suspend fun installAssets(contentDirectory: File) {
        val reloadAllDirectory = resolveDirectory(context)

        prepareAssets(reloadAllDirectory)
    }

    /**
     * Reads return the string computed during construction and never recompute it.
     */
    override val assetPath: String
        get() = directory
}
