/*
 * Configurable recipe for the OneTrust configuration, decoding it from a string into the holder
 * and writing it with writeToPath; every applied config also starts the manager.
 */
package com.allevan.onetrust.recipe

import android.content.Context
import com.allevan.core.content.recipe.ConfigurableRecipe
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.data.KiboSerializable
import com.allevan.core.data.decodeFromString
import com.allevan.core.data.writeToPath
import com.allevan.onetrust.manager.OneTrustFacade

internal open class OneTrustRecipe(
    configurationHolder: OneTrustConfigurationRecipe,
    private val context: Context,
    private val manager: OneTrustFacade
) : ConfigurableRecipe<OneTrustConfiguration, OneTrustConfigurationRecipe>(
    configurationHolder,
    KiboSerializable.Companion::decodeFromString,
    ::writeToPath
) {
    override val key: ContentRecipeKey =
        ContentRecipeKey("OneTrust", 1)
    override val name: String = "onetrust"

    override suspend fun setConfig(config: String) {
        super.setConfig(config)
        // Runs after super.setConfig, since start reads the holder's state and returns early when
        // it is null.
        manager.start(context, configurationHolder)
    }
}
