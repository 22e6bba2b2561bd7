package com.allevan.thuzi.registration.recipe

import android.content.Context
import com.allevan.core.content.recipe.AssetOverrides
import java.io.File

/**
 * A [RecipeBase] that reads the registration configuration from the path resolved
 * through [AssetOverrides].
 */
class RegistrationRecipe(
    private val context: Context,
    registrationConfigurationHolder: RegistrationConfigurationRecipe
) : RecipeBase(registrationConfigurationHolder),
    AssetOverrides {
    // asset path: the recipe's name
    override val assetPath: String = name

    override suspend fun load(contentDirectory: File) {
        setConfig(readCustomConfig(context))
    }
}
