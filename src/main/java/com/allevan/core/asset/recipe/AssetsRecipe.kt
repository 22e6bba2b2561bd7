package com.allevan.core.asset.recipe

import android.content.Context
import com.allevan.core.asset.manager.AssetsManager
import com.allevan.core.content.manager.ContentManagerEvents
import com.allevan.core.content.recipe.AssetOverrides
import com.allevan.core.content.recipe.ConfigurableRecipe
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.data.KiboSerializable
import com.allevan.core.data.decodeFromString
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Installs the content's `assets` folder: its configuration names the files the project uses,
 * which the [AssetsManager] puts in place (and cleans up) before the configuration is kept.
 */
public open class AssetsRecipe(
    private val assetsManager: AssetsManager,
    assetsConfigurationHolder: AssetsConfigurationHolder,
) : ConfigurableRecipe<AssetsConfiguration, AssetsConfigurationHolder>(
    configurationHolder = assetsConfigurationHolder,
    decode = { KiboSerializable.decodeFromString(it) },
    write = { config, file -> file.writeText(config.toSerializedString()) },
) {
    override val key: ContentRecipeKey = ContentRecipeKey(name = "Assets", version = 1, implementation = 1)

    override val name: String = "assets"

    override suspend fun installContent(
        unarchivedDirectory: File,
        contentDirectory: File,
    ): Flow<ContentManagerEvents.InstallProgress> = flow {
        installAssets(unarchivedDirectory)
        val destination = File(contentDirectory, name).resolveConfigFile()
        destination.parentFile?.mkdirs()
        getConfigurationHolder().state.value?.let { encodeToFile(it, destination) }
        emit(ContentManagerEvents.InstallProgress(key))
    }

    /** Prepares the assets the content in [contentDirectory] configures. */
    public open suspend fun installAssets(contentDirectory: File) {
        prepareAssets(File(contentDirectory, computeAssetPath()))
    }

    public fun computeAssetPath(): String = name

    /**
     * Reads the configuration in [directory] (`config.json`, or `customConfig.json` for a bundled
     * override), prepares its assets, then keeps it.
     */
    public suspend fun prepareAssets(directory: File) {
        val file = directory.resolveConfigFile().takeIf { it.exists() } ?: File(directory, "customConfig.json")
        val configuration = decodeString(file.readText())
        assetsManager.prepare(configuration)
        getConfigurationHolder().state.value = configuration
    }
}

/** The recipe's asset folder, copied out of the app's assets. */
internal fun AssetOverrides.resolveDirectory(context: Context): File = customOverridesDir(context)

typealias AssetsRecipeOverride = AssetsRecipe2
