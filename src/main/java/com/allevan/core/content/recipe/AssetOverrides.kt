/*
 * Exposes a bundled asset folder named by assetPath in three ways: it can check whether the folder
 * exists, read its customConfig.json, or mirror the whole tree into the cache directory under
 * custom-overrides/. customOverridesDir runs the recursive copy first and then returns the
 * matching cache directory, so callers get a real File path.
 */
package com.allevan.core.content.recipe

import android.content.Context
import java.io.File

public interface AssetOverrides {

    public val assetPath: String

    /**
     * Any exception from listing the folder counts as having no folder, and so does an empty
     * listing.
     */
    public fun hasAssetFolder(context: Context): Boolean =
        try {
            context.assets.list(assetPath)?.isNotEmpty() == true
        } catch (e: Throwable) {
            false
        }

    public fun readCustomConfig(context: Context): String =
        context.assets.open("${assetPath.withTrailingSlash()}customConfig.json")
            .bufferedReader().use { it.readText() }

    public fun customOverridesDir(context: Context): File {
        copyAssetFolder(context, assetPath, "custom-overrides/")
        return File(context.cacheDir, "custom-overrides/${assetPath}")
    }

    /**
     * A path whose listing is empty or null is treated as a file, and the method returns true so
     * the caller copies its bytes. For a directory, it creates the cache folder, recurses into
     * each entry and returns false. For example, "x/a.json" lists nothing and returns true, so the
     * loop over "x" writes custom-overrides/x/a.json.
     */
    private fun copyAssetFolder(context: Context, assetPath: String, target: String): Boolean {
        val assets = context.assets
        //If folder is empty, it means it is a file that need to be returned true
        return (assets.list(assetPath)?.let { assetList ->
            if (assetList.isEmpty()) true else {
                val finalPath = assetPath.withTrailingSlash()
                File(context.cacheDir, "${target}${finalPath}").mkdirs()

                assetList.forEach {
                    if (copyAssetFolder(context, "$finalPath$it", target)) {
                        File(context.cacheDir, "${target}${finalPath}$it").outputStream().use { out ->
                            assets.open("$finalPath$it").use { input ->
                                input.copyTo(out)
                            }
                        }
                    }
                }
                false
            }
        }) ?: true
    }

    private fun String.withTrailingSlash() = if (endsWith("/")) this else "$this/"
}
