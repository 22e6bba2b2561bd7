package com.allevan.core.content.archive

import com.allevan.core.content.manager.ContentConfiguration
import com.allevan.toolkit.zip.ZipClient
import kotlinx.serialization.json.Json
import java.io.File

/**
 * Content archives are zip files holding the content's `config.json` and one folder per recipe.
 */
public class ZipArchive(
    private val zipClient: ZipClient,
    private val json: Json,
) : ArchiveSource {

    /**
     * Fails when the archive does not unpack or holds no readable `config.json`.
     */
    override suspend fun unarchive(archive: ContentArchive, destination: File, password: String): File {
        zipClient.unzipFile(File(archive.path), destination, password)
        json.decodeFromString(ContentConfiguration.serializer(), File(destination, "config.json").readText())
        return destination
    }
}
