package com.allevan.interfacekit.textstyle.subsystem

import android.content.Context
import com.allevan.core.content.recipe.AssetOverrides
import com.allevan.core.content.recipe.ContentLoader
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.data.KiboSerializable
import com.allevan.core.data.decodeFromString
import java.io.File

/**
 * Reads the content's text-style configuration (`textstyles/config.json`, or `customConfig.json`
 * in a bundled override folder) into the [textStyleRepository].
 */
open class TextStyleRecipe(
    private val textStyleRepository: TextStyleRepository,
) : ContentLoader<TextStyleConfiguration>(
    { KiboSerializable.decodeFromString(it) },
    { config, file -> file.writeText(config.toSerializedString()) },
) {
    val recipeKey: String = "textstyles"

    override val name: String = recipeKey

    override val key: ContentRecipeKey = ContentRecipeKey(name = "TextStyles", version = 1, implementation = 1)

    override suspend fun setConfig(config: String) {
        textStyleRepository.applyConfiguration(decode(config))
    }

    override suspend fun load(contentDirectory: File) {
        copyAssets(contentDirectory)
    }

    /** Applies the configuration installed in [contentDirectory]. */
    open suspend fun copyAssets(contentDirectory: File) {
        prepareRecipe(File(contentDirectory, recipeKey).path)
    }

    /** Applies `config.json` (else `customConfig.json`) of the folder [path]. */
    suspend fun prepareRecipe(path: String) {
        val file = File(path).resolveConfigFile().takeIf { it.exists() } ?: File(path, "customConfig.json")
        setConfig(file.readText())
    }

    /** The recipe's asset folder, copied out of the app's assets. */
    fun AssetOverrides.getStoragePath(context: Context): String = customOverridesDir(context).path
}
