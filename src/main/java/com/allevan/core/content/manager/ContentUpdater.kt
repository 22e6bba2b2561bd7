/*
 * Places each content's unpacked archive and installed files by project and version under the
 * storage's per-project directories, and deletes them again. open clears the earlier unpack
 * destination before unarchiving with the configured secret.
 */
package com.allevan.core.content.manager

import com.allevan.core.content.archive.ArchiveSource
import com.allevan.core.content.initialcontent.RunConfiguration
import com.allevan.toolkit.storage.FileStorage
import java.io.File

/**
 * Unpacks archives (password: the run configuration's secret) into the project's cache directory
 * and installs contents under `filesDir/<project>/content/<version>`.
 */
public class ContentUpdater(
    private val archiveSource: ArchiveSource,
    private val storage: FileStorage,
    private val contentConfig: RunConfiguration.Content,
) : ContentSource {

    override suspend fun open(content: Content): File {
        // E.g. version 7 unpacks into the project's cache directory at unarchived/7.
        val destination = File(storage.cacheDirFor(content.project), "unarchived/${content.version}")
        storage.delete(destination)
        return archiveSource.unarchive(content.archive, destination, contentConfig.secret)
    }

    override fun contentDirectory(content: Content): File =
        File(storage.filesDirFor(content.project), "content/${content.version}")

    override fun remove(content: Content) {
        storage.delete(contentDirectory(content))
        // The archive goes too, so this content can't later be installed again from that file.
        storage.delete(File(content.archive.path))
    }
}
