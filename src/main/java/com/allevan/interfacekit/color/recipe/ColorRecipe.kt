/*
 * Loads colors for a content recipe from the app's asset override folder. It reuses the loading
 * logic of BaseColorRecipe and the folder helpers of AssetOverrides.
 */
package com.allevan.interfacekit.color.recipe

import android.content.Context
import com.allevan.core.content.recipe.AssetOverrides
import com.allevan.interfacekit.color.repository.ColorRepository
import java.io.File

internal class ColorRecipe(
    private val appContext: Context,
    colorRepository: ColorRepository,
) : BaseColorRecipe(colorRepository), AssetOverrides {

    override val recipeId: String = createRecipeId()

    override fun getContentDirectory(context: Context): String? =
        customOverridesDir(context).path

    // Colors are read from the asset override location, not from the given directory.
    override suspend fun loadColors(contentDirectory: File?) {
        // The given directory is ignored, and the application context locates the override folder
        // instead.
        loadColorsFrom(getContentDirectory(appContext))
    }

    override fun hasAssetFolder(context: Context): Boolean =
        super<AssetOverrides>.hasAssetFolder(context)
}
