/*
 * Maps FileStorage onto the app's cache and files directories. Per-project subdirectories use a
 * tag that stays defaultProjectTag until setProjectTag changes it.
 */
package com.allevan.toolkit.storage

import android.content.Context
import com.allevan.toolkit.logging.Logger
import com.allevan.toolkit.logging.debug
import java.io.File

class AndroidFileStorage(private val context: Context, private val logger: Logger) : FileStorage {

    /**
     * Used by cacheDirFor and filesDirFor whenever their argument is null.
     */
    private var projectTag: String = "defaultProjectTag"

    override fun extractAsset(assetPath: String): File {
        val tmpFile: File = File(cacheDir, assetPath)
        tmpFile.parentFile?.mkdirs()
        // Failures are only logged, so the returned file may then be absent or hold older
        // contents.
        runCatching {
            context.assets.open(assetPath).use { input -> tmpFile.writeBytes(input.readBytes()) }
        }.onFailure { logger.debug("Couldn't open the asset: $it", throwable = it) }
        return tmpFile
    }

    override fun cacheDirFor(projectTag: String?): File {
        val appCacheForTag = File(cacheDir, projectTag ?: this.projectTag)
        // The result is ignored, so an existing directory is accepted, and only one level is
        // created.
        appCacheForTag.mkdir()
        return appCacheForTag
    }

    override fun filesDirFor(projectTag: String?): File {
        val appFilesForTag = File(context.filesDir, projectTag ?: this.projectTag)
        appFilesForTag.mkdir()
        return appFilesForTag
    }

    override fun delete(file: File) {
        file.deleteRecursively()
    }

    override fun setProjectTag(projectTag: String) {
        this.projectTag = projectTag
    }
    override fun getFilesDir(): File =
        context.filesDir

    private val cacheDir
        get() = context.cacheDir
}
