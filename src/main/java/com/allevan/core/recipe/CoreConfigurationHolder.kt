/*
 * Holds the CoreConfiguration state shared by CoreRecipe and the remote-state dispatcher.
 */
package com.allevan.core.recipe

import com.allevan.core.content.recipe.ConfigurationHolder

public class CoreConfigurationHolder : ConfigurationHolder<CoreConfiguration>()
