/*
 * Holds the optional OneTrust configuration, starting empty unless one is passed in.
 */
package com.allevan.onetrust.recipe

import com.allevan.core.content.recipe.ConfigurationHolder

class OneTrustConfigurationRecipe(
    configuration: OneTrustConfiguration? = null
) : ConfigurationHolder<OneTrustConfiguration>(configuration)
