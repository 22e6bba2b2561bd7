/*
 * Declares where asset files are stored and how they are removed, with defaults for the
 * AssetManager and folder name.
 */
package com.allevan.core.asset.manager

import android.content.Context
import android.content.res.AssetManager
import com.allevan.core.asset.recipe.AssetsConfiguration
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import java.io.File

public interface AssetsStorage {
    fun getDirectory(assetsConfiguration: AssetsConfiguration): File?

    fun getAssetManager(): AssetManager = App.resolve<Context>().assets

    fun removeAssets(assets: Set<String>, configuration: AssetsConfiguration)

    fun getFolderName(): String = "content"
}

/**
 * Alias only; both names denote one interface.
 */
typealias AssetsStorageManager = AssetsStorage
