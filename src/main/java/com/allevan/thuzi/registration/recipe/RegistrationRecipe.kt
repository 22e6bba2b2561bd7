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
    // asset path, resolved once when the recipe is created
    private val name: String = defaultAssetPath()

    override suspend fun process(contentDirectory: File) {
        val configuration = resolvePath(context)
        readConfiguration(configuration)
    }

    /**
     * Returns the path fixed at construction, so every call gives the same value even if the
     * default asset path would later differ.
     */
    override fun getAssetPath(): String {
        return name
    }
}
