/*
 * Declares the contract for preparing, initializing, listing and resolving assets for a given
 * AssetsConfiguration.
 */
package com.allevan.core.asset.manager

import com.allevan.core.asset.recipe.Asset
import com.allevan.core.asset.recipe.AssetsConfiguration
import java.io.File

public interface AssetsManager {
    suspend fun prepare(assetsConfiguration: AssetsConfiguration)
    fun initialize(configuration: AssetsConfiguration)
    fun getAssets(assetsConfiguration: AssetsConfiguration): Set<Asset>

    /**
     * Suspends like prepare, and its File result may be null.
     */
    suspend fun resolveFile(asset: Asset, assetsConfiguration: AssetsConfiguration): File?
}
