/*
 * A core recipe whose load ignores the content directory and sets its configuration from
 * readCustomConfig(context), exposing its recipe name as the asset path for overrides.
 */
package com.allevan.core.recipe

import android.content.Context
import com.allevan.core.content.recipe.AssetOverrides
import java.io.File

public class ContextualCoreRecipe(
    private val context: Context,
    coreConfigurationHolder: CoreConfigurationHolder
) : CoreRecipe(coreConfigurationHolder), AssetOverrides {

    private val recipeName: String = name

    /**
     * Resolves to "core", the name CoreRecipe sets.
     */
    override val assetPath: String get() = recipeName

    override suspend fun load(contentDirectory: File) {
        // contentDirectory is unused here; the configuration comes from readCustomConfig(context)
        // instead.
        setConfig(readCustomConfig(context))
    }
}
