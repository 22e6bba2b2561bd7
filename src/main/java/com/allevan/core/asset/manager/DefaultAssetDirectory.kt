/*
 * Keeps each project's assets in an "assets" folder under the storage's files directory and
 * deletes named files from it.
 */
package com.allevan.core.asset.manager

import com.allevan.core.asset.recipe.AssetsConfiguration
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.logging.log
import com.allevan.toolkit.storage.FileStorage
import java.io.File

class DefaultAssetDirectory constructor(private val storageManager: FileStorage) : AssetsStorage {

    /**
     * Calls mkdirs on every lookup, ignoring its result.
     */
    override fun getDirectory(assetsConfiguration: AssetsConfiguration): File =
        File(storageManager.filesDirFor(assetsConfiguration.project), "assets").also { it.mkdirs() }

    override fun removeAssets(fileNames: Set<String>, assetsConfiguration: AssetsConfiguration) {
        // Only top-level entries are matched by exact name; a null listing removes nothing.
        getDirectory(assetsConfiguration).listFiles()?.forEach { file ->
            if (file.name in fileNames) {
                AppHolder.get().logger.log("Cleaned ${file.name}")
                file.delete()
            }
        }
    }
}
