/*
 * Loads root-view content from a context-resolved path and reports a key, created once at
 * construction, as its asset path.
 */
package com.allevan.interfacekit.rootview.recipe

import android.content.Context
import com.allevan.core.content.recipe.AssetOverrides
import com.allevan.interfacekit.rootview.RootViewConfigurationHolder
import java.io.File

class RootViewContentRecipe(
    val context: Context,
    rootViewConfigurationHolder: RootViewConfigurationHolder,
) : RootViewRecipe(rootViewConfigurationHolder), AssetOverrides {

    private val assetKey: String = createKey()

    /**
     * The load path comes from resolveContentPath with the stored context, not from
     * contentDirectory.
     */
    override suspend fun loadContent(contentDirectory: File) = load(resolveContentPath(context = context))

    override val assetPath: String get() = assetKey

    override fun hasAssetFolder(context: Context): Boolean = super.hasAssetFolder(context)
}
