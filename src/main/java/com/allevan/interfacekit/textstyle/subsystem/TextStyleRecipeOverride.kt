/*
 * Makes a text style recipe usable as an asset override. copyAssets ignores the given content
 * directory and prepares the recipe at the storage path for the held context.
 */
package com.allevan.interfacekit.textstyle.subsystem

import android.content.Context
import com.allevan.core.content.recipe.AssetOverrides
import java.io.File

class TextStyleRecipeOverride(
    private val context: Context,
    textStyleRepository: TextStyleRepository
) : TextStyleRecipe(textStyleRepository), AssetOverrides {

    override suspend fun copyAssets(contentDirectory: File) {
        val path = getStoragePath(context)
        prepareRecipe(path)
    }

    override val assetPath: String = recipeKey
}
