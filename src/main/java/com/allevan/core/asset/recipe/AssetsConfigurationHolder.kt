/*
 * Binds the generic ConfigurationHolder to AssetsConfiguration.
 */
package com.allevan.core.asset.recipe

import com.allevan.core.content.recipe.ConfigurationHolder

class AssetsConfigurationHolder : ConfigurationHolder<AssetsConfiguration>()
