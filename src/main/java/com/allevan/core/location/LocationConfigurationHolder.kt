/*
 * Gives LocationConfiguration its own ConfigurationHolder type, bound as a singleton.
 */
package com.allevan.core.location

import com.allevan.core.content.recipe.ConfigurationHolder
import com.allevan.core.location.recipe.LocationConfiguration

internal class LocationConfigurationHolder : ConfigurationHolder<LocationConfiguration>()
