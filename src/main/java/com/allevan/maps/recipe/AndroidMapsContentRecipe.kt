/*
 * Loads the maps recipe on Android from packaged assets rather than from the downloaded content
 * directory. The config text is read with readCustomConfig and passed to the inherited setConfig,
 * which decodes it and configures the repository.
 */
package com.allevan.maps.recipe

import android.content.Context
import com.allevan.core.content.recipe.AssetOverrides
import java.io.File

public class AndroidMapsContentRecipe internal constructor(
    private val context: Context, mapsRepository: MapsRepository
) : MapsContentRecipe(mapsRepository), AssetOverrides{

    /**
     * The inherited name is set in the superclass constructor, so this holds "maps" and the assets
     * are read from that folder.
     */
    private val resolvedRecipeName = name

    /**
     * Content comes from packaged assets through readCustomConfig, then is decoded and stored.
     */
    override suspend fun load(contentDirectory: File) {
        // contentDirectory is ignored; only the assets are read.
        setConfig(readCustomConfig(context))
    }

    override fun hasAssetFolder(context: Context): Boolean {
        return super<AssetOverrides>.hasAssetFolder(context)
    }

    override val assetPath: String
        get() = resolvedRecipeName
}
