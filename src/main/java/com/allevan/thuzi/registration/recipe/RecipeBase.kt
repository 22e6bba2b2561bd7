/*
 * Configures the registration content recipe. Its configuration is decoded through the
 * KiboSerializable decoder and written with writeToPath. The key and name below identify the
 * recipe to the content system.
 */
package com.allevan.thuzi.registration.recipe

import com.allevan.core.content.recipe.ConfigurableRecipe
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.data.KiboSerializable
import com.allevan.core.data.decodeFromString
import com.allevan.core.data.writeToPath
import com.allevan.thuzi.registration.model.RegistrationConfiguration

/**
 * The registration recipe: `registration/config.json` of the content, a [RegistrationConfiguration],
 * put in [RegistrationConfigurationRecipe].
 */
public open class RecipeBase(
    configurationHolder: RegistrationConfigurationRecipe,
) : ConfigurableRecipe<RegistrationConfiguration, RegistrationConfigurationRecipe>(
    configurationHolder,
    KiboSerializable.Companion::decodeFromString,
    ::writeToPath,
) {
    /**
     * Version 1 of the "Thuzi.Registration" recipe key.
     */
    override val key: ContentRecipeKey = ContentRecipeKey("Thuzi.Registration", 1)
    override val name: String = "registration"
}
