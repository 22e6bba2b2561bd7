/*
 * Recipe that also serves as asset overrides under the path "onetrust"; loading reads the custom
 * config via the context and applies it through setConfig, which also starts the SDK.
 */
package com.allevan.onetrust.recipe

import android.content.Context
import com.allevan.core.content.recipe.AssetOverrides
import com.allevan.onetrust.manager.OneTrustFacade
import java.io.File

internal class OneTrustContentRecipe(
    configurationHolder: OneTrustConfigurationRecipe,
    private val context: Context,
    manager: OneTrustFacade,
) : OneTrustRecipe(configurationHolder, context, manager), AssetOverrides {
    override val assetPath: String = name

    override suspend fun load(contentDirectory: File) {
        setConfig(readCustomConfig(context))
    }
}
