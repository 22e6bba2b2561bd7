package com.allevan.interfacekit.widgets.recipe

import android.content.Context
import com.allevan.core.content.recipe.AssetOverrides
import com.allevan.interfacekit.widgets.WidgetCollectionConfigurationHolder
import java.io.File

/**
 * [Recipe] reading the widget collections from the app's assets (`assets/widgetcollection/customConfig.json`) when
 * they override the content's.
 */
public class RecipeOverride(
    private val context: Context,
    configuration: WidgetCollectionConfigurationHolder,
) : Recipe(configuration), AssetOverrides {

    override val assetPath: String get() = name

    override suspend fun load(contentDirectory: File) {
        setConfig(readCustomConfig(context))
    }
}
