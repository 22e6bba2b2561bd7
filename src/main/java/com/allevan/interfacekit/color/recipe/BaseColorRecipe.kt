package com.allevan.interfacekit.color.recipe

import android.content.Context
import com.allevan.core.content.recipe.ContentLoader
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.data.KiboSerializable
import com.allevan.core.data.decodeFromString
import com.allevan.interfacekit.color.ColorsConfiguration
import com.allevan.interfacekit.color.repository.ColorRepository
import java.io.File

/**
 * Reads the content's colour configuration (`colors/config.json`, or `customConfig.json` in a
 * bundled override folder) into the [colorRepository].
 */
abstract class BaseColorRecipe(
    protected val colorRepository: ColorRepository,
) : ContentLoader<ColorsConfiguration>(
    { KiboSerializable.decodeFromString(it) },
    { config, file -> file.writeText(config.toSerializedString()) },
) {
    override val name: String = "colors"

    override val key: ContentRecipeKey = ContentRecipeKey(name = "Colors", version = 1, implementation = 1)

    abstract val recipeId: String

    /** The folder of the recipe, in a content and in the app's assets. */
    open val assetPath: String get() = recipeId

    fun createRecipeId(): String = name

    /** The directory to read the configuration from, null when there is none. */
    open fun getContentDirectory(context: Context): String? = null

    open fun hasAssetFolder(context: Context): Boolean = false

    override suspend fun setConfig(config: String) {
        colorRepository.setConfiguration(decode(config))
    }

    override suspend fun load(contentDirectory: File) {
        loadColors(contentDirectory)
    }

    open suspend fun loadColors(contentDirectory: File?) {
        loadColorsFrom(contentDirectory?.let { File(it, name).path })
    }

    /** Reads `config.json` (else `customConfig.json`) of [directory]; nothing when null. */
    suspend fun loadColorsFrom(directory: String?) {
        val folder = File(directory ?: return)
        val file = folder.resolveConfigFile().takeIf { it.exists() } ?: File(folder, "customConfig.json")
        setConfig(file.readText())
    }
}

/**
 * The colour recipe of the content.
 */
class RepositoryRecipe(colorRepository: ColorRepository) : BaseColorRecipe(colorRepository) {
    override val recipeId: String = createRecipeId()
}
