package com.allevan.thuzi.registration.recipe

/** Same as [RegistrationConfigurationRecipe]. */
public typealias RegistrationConfigurationHolder = RegistrationConfigurationRecipe
