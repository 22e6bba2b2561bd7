package com.allevan.interfacekit.links.recipe

import android.content.Context
import com.allevan.core.content.recipe.AssetOverrides
import com.allevan.core.content.recipe.ConfigurableRecipe
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.data.KiboSerializable
import com.allevan.core.data.decodeFromString
import com.allevan.interfacekit.links.LinksConfiguration
import com.allevan.interfacekit.links.LinksConfigurationHolder
import java.io.File

/**
 * The content recipe of the links: the content's `links/config.json` (a [LinksConfiguration])
 * goes into the [LinksConfigurationHolder] that the link resolver reads.
 */
internal open class RecipeLinkHandlerBase(
    configHolder: LinksConfigurationHolder,
) : ConfigurableRecipe<LinksConfiguration, LinksConfigurationHolder>(
    configurationHolder = configHolder,
    decode = { KiboSerializable.decodeFromString(it) },
    write = { config, file -> file.writeText(config.toSerializedString()) },
) {
    override val key: ContentRecipeKey = ContentRecipeKey(name = "Links", version = 1, implementation = 1)

    /** The recipe's folder in a content, also its asset folder when the app bundles an override. */
    open val contentKey: String = computeContentKey()

    override val name: String get() = contentKey

    /** The asset folder of a bundled override: [contentKey]. */
    val assetPath: String get() = contentKey

    fun computeContentKey(): String = "links"

    override suspend fun load(contentDirectory: File) = applyOverrides(contentDirectory)

    /** Takes the configuration installed in [contentDirectory]. */
    open suspend fun applyOverrides(contentDirectory: File) = applyAssetFolder(File(contentDirectory, contentKey))

    /** Takes the configuration in [directory]: `config.json`, or `customConfig.json` in an asset folder. */
    suspend fun applyAssetFolder(directory: File) {
        val file = directory.resolveConfigFile().takeIf { it.exists() } ?: File(directory, "customConfig.json")
        setConfig(file.readText())
    }

    /** The recipe's asset folder, copied out of the app's assets. */
    protected fun AssetOverrides.defaultContentDirectory(context: Context): File = customOverridesDir(context)
}

/** The links recipe of the content ([RecipeLinkHandler] when the app's assets override it). */
internal typealias RecipeLinks = RecipeLinkHandlerBase
