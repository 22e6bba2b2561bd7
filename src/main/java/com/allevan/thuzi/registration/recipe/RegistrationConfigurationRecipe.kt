package com.allevan.thuzi.registration.recipe

import com.allevan.core.content.recipe.ConfigurationHolder
import com.allevan.thuzi.registration.model.RegistrationConfiguration

/**
 * Configuration holder for [RegistrationRecipe].
 */
class RegistrationConfigurationRecipe : ConfigurationHolder<RegistrationConfiguration>()
