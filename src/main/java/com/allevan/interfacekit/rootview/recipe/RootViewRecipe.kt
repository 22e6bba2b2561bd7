package com.allevan.interfacekit.rootview.recipe

import android.content.Context
import com.allevan.core.content.manager.ContentManagerEvents
import com.allevan.core.content.recipe.AssetOverrides
import com.allevan.core.content.recipe.ContentLoader
import com.allevan.core.content.recipe.ContentRecipeKey
import com.allevan.core.data.KiboSerializable
import com.allevan.core.data.decodeFromString
import com.allevan.interfacekit.rootview.RootViewConfiguration
import com.allevan.interfacekit.rootview.RootViewConfigurationHolder
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The content recipe of the root layout: the content's `rootview/config.json` (a
 * [RootViewConfiguration]) goes into the [RootViewConfigurationHolder].
 */
public open class RootViewRecipe(
    private val configurationHolder: RootViewConfigurationHolder,
) : ContentLoader<RootViewConfiguration>(
    decodeString = { KiboSerializable.decodeFromString(it) },
    encodeToFile = { config, file -> file.writeText(config.toSerializedString()) },
) {
    override val key: ContentRecipeKey = ContentRecipeKey(name = "RootView", version = 1, implementation = 1)

    override val name: String = "rootview"

    /** The recipe's folder name, also its asset folder when assets override it. */
    public fun createKey(): String = name

    override suspend fun setConfig(config: String) {
        configurationHolder.configuration = decodeString(config)
    }

    /** Loads the configuration installed in [contentDirectory]. */
    public open suspend fun loadContent(contentDirectory: File): Unit = load(contentDirectory)

    override suspend fun indexContent(contentDirectory: File): Flow<ContentManagerEvents.InstallProgress> = flow {
        loadContent(contentDirectory)
        emit(ContentManagerEvents.InstallProgress(key))
    }

    /** The directory the asset overrides are copied to, laid out as a content directory. */
    protected fun AssetOverrides.resolveContentPath(context: Context): File = customOverridesDir(context)
}
