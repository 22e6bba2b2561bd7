package com.allevan.toolkit.testing

import com.allevan.toolkit.storage.FileStorage
import java.io.File
import java.nio.file.Files

/**
 * [FileStorage] bound when there is no Android context: files and cache live in a temporary
 * directory, and assets are looked up on the class path.
 */
internal class TestFileStorage : FileStorage {
    private val root: File = Files.createTempDirectory("file-storage").toFile()
    private val cacheDir = File(root, "cache").apply { mkdirs() }
    private val filesDir = File(root, "files").apply { mkdirs() }
    private var projectTag: String = "defaultProjectTag"

    override fun extractAsset(assetPath: String): File {
        val tmpFile = File(cacheDir, assetPath)
        tmpFile.parentFile?.mkdirs()
        javaClass.classLoader?.getResourceAsStream(assetPath)?.use { input -> tmpFile.writeBytes(input.readBytes()) }
        return tmpFile
    }

    override fun cacheDirFor(projectTag: String?): File =
        File(cacheDir, projectTag ?: this.projectTag).apply { mkdir() }

    override fun filesDirFor(projectTag: String?): File =
        File(filesDir, projectTag ?: this.projectTag).apply { mkdir() }

    override fun delete(file: File) {
        file.deleteRecursively()
    }

    override fun setProjectTag(projectTag: String) {
        this.projectTag = projectTag
    }

    override fun getFilesDir(): File = filesDir
}
