package com.allevan.event.recipe

import android.content.Context
import com.allevan.core.content.recipe.AssetOverrides
import com.allevan.event.EventDataProcessor
import java.io.File

/**
 * The event recipe read from the app's asset folder `event` instead of the content, where that
 * folder is shipped: its `customConfig.json` and its data directory.
 */
public class EventRecipeOverride(
    private val context: Context,
    eventDataProcessor: EventDataProcessor,
    configurationHolder: EventConfigurationHolder,
) : EventRecipe(eventDataProcessor, configurationHolder), AssetOverrides {

    override val assetPath: String get() = name

    override suspend fun load(contentDirectory: File) {
        setConfig(readCustomConfig(context))
        eventDataProcessor.apply(customOverridesDir(context))
    }
}
