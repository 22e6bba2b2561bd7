/*
 * Abstracts asset extraction, per-tag cache and files directories, and deletion; the empty
 * companion lets extensions be declared on FileStorage itself.
 */
package com.allevan.toolkit.storage

import java.io.File

interface FileStorage {
    fun extractAsset(assetPath: String): File
    fun cacheDirFor(projectTag: String? = null): File
    fun filesDirFor(projectTag: String? = null): File
    fun delete(file: File)
    fun setProjectTag(projectTag: String)
    fun getFilesDir(): File

    companion object
}

/** Same as [FileStorage.getFilesDir]. */
val FileStorage.filesDir: File get() = getFilesDir()
