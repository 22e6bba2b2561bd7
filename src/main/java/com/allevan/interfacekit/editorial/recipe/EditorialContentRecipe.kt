/*
 * Points the editorial repository at this recipe's custom overrides directory when content loads,
 * and exposes the recipe key as the asset path.
 */
package com.allevan.interfacekit.editorial.recipe

import android.content.Context
import com.allevan.core.content.recipe.AssetOverrides
import com.allevan.interfacekit.editorial.repository.EditorialRepository
import java.io.File

class EditorialContentRecipe(
    private val context: Context,
    private val repository: EditorialRepository,
) : EditorialRecipe(repository = repository),
    AssetOverrides {

    /**
     * Computed once at construction, so assetPath returns the same key on every read.
     */
    private val recipeKey = createRecipeKey()

    override val assetPath: String get() = recipeKey

    override fun hasAssetFolder(context: Context): Boolean {
        return super.hasAssetFolder(context)
    }

    override suspend fun loadContent(contentDirectory: File) {
        val contentFile = customOverridesDir(context)
        repository.setEditorialDirectory(contentFile.path)
    }
}
