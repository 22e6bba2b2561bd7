/*
 * Decodes the content's location configuration and hands it to the configuration holder. The
 * override variant reads the configuration bundled in the app's assets instead of the installed
 * content.
 */
package com.allevan.core.location.recipe

import android.content.Context
import com.allevan.core.content.recipe.AssetOverrides
import com.allevan.core.content.recipe.ConfigurableRecipe
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.data.KiboSerializable
import com.allevan.core.data.decodeFromString
import com.allevan.core.location.LocationConfigurationHolder
import java.io.File

/**
 * Installs the content's location configuration into the [LocationConfigurationHolder].
 */
internal open class LocationRecipe(
    holder: LocationConfigurationHolder,
) : ConfigurableRecipe<LocationConfiguration, LocationConfigurationHolder>(
    configurationHolder = holder,
    decode = { KiboSerializable.decodeFromString(it) },
    write = { config, file -> file.writeText(config.toSerializedString()) },
) {
    override val key: ContentRecipeKey = ContentRecipeKey(name = "Location", version = 1, implementation = 1)

    // The folder of this recipe within the content; the override also uses it as its asset folder.
    override val name: String = "location"
}

/**
 * Takes the configuration from the app's assets (`location/customConfig.json`) instead of the
 * content.
 */
internal class LocationRecipeOverride(
    private val context: Context,
    holder: LocationConfigurationHolder,
) : LocationRecipe(holder), AssetOverrides {

    override val assetPath: String get() = name

    /**
     * contentDirectory is ignored here, so the monitored regions come from the bundled
     * customConfig.json and the installed content is not read on load.
     */
    override suspend fun load(contentDirectory: File) {
        setConfig(readCustomConfig(context))
    }
}
