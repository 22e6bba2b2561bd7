/*
 * Copies the files a configuration names out of the bundled app assets into the project's asset
 * directory, and removes files there that the configuration no longer names. initialize stores the
 * configuration in the shared holder, then launches prepare in the given scope and returns without
 * waiting for it. resolveFile later looks in the same directory, trying the asset first and then
 * the two placeholder names. Both prepare and resolveFile throw ConfigurationMissingException when
 * storage gives no directory for the configuration.
 */
package com.allevan.core.asset.manager

import com.allevan.core.asset.recipe.Asset
import com.allevan.core.asset.recipe.AssetsConfiguration
import com.allevan.core.asset.recipe.AssetsConfigurationHolder
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps each project's assets in its assets folder: configured files are copied out of the app's
 * assets (the storage's folder), files no longer configured are removed.
 */
public class DefaultAssetsManager(
    private val storage: AssetsStorage,
    private val holder: AssetsConfigurationHolder,
    private val scope: CoroutineScope,
) : AssetsManager {

    override suspend fun prepare(assetsConfiguration: AssetsConfiguration) {
        val directory = storage.getDirectory(assetsConfiguration) ?: throw AssetsException.ConfigurationMissingException()
        // The set holds every asset name plus both placeholder names, and serves as the list of
        // files to copy and the list of files to keep; e.g. assets a.png and b.png with
        // placeholders p.png and c.png give four names.
        val names = fileNames(assetsConfiguration)
        // A file already in the directory is kept as it is and not copied again.
        names.filterNot { File(directory, it).exists() }.forEach { name ->
            try {
                // The bundled path is the storage's folder name, a slash, then the asset name.
                storage.getAssetManager().open("${storage.getFolderName()}/$name").use { input ->
                    File(directory, name).outputStream().use { input.copyTo(it) }
                }
            } catch (e: FileNotFoundException) {
                // Not bundled: resolveFile falls back to the placeholder.
            }
        }
        // Every file in the directory that is not in names goes to removeAssets; e.g. a directory
        // holding a.png and old.png with names {a.png, p.png} removes {old.png}. When the
        // directory can't be listed, list() gives null, which becomes an empty set.
        storage.removeAssets(directory.list().orEmpty().toSet() - names, assetsConfiguration)
    }

    override fun initialize(configuration: AssetsConfiguration) {
        holder.state.value = configuration
        // Callers that resolve files right after initialize may run before the copy has finished.
        scope.launch { prepare(configuration) }
    }

    override fun getAssets(assetsConfiguration: AssetsConfiguration): Set<Asset> = assetsConfiguration.assets.toSet()

    /**
     * The asset's file, else the custom placeholder, else the placeholder.
     */
    override suspend fun resolveFile(asset: Asset, assetsConfiguration: AssetsConfiguration): File? {
        val directory = storage.getDirectory(assetsConfiguration) ?: throw AssetsException.ConfigurationMissingException()
        // The first existing file wins, in this order; when none of the three exists it throws
        // instead of returning null.
        return listOf(asset.name, assetsConfiguration.customImagePlaceholderName, assetsConfiguration.imagePlaceholderName)
            .map { File(directory, it) }
            .firstOrNull { it.exists() }
            ?: throw AssetsException.PlaceholderMissingException()
    }

    private fun fileNames(configuration: AssetsConfiguration): Set<String> =
        configuration.assets.map { it.name }.toSet() + configuration.imagePlaceholderName + configuration.customImagePlaceholderName
}
