package com.allevan.core.content.archive

import java.io.File

/**
 * Unpacks content archives.
 */
public interface ArchiveSource {

    /**
     * Extracts [archive] into [destination] with [password] and returns [destination].
     */
    public suspend fun unarchive(archive: ContentArchive, destination: File, password: String): File
}
