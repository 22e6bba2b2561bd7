package com.allevan.toolkit.zip

import java.io.File
import kotlinx.coroutines.CoroutineScope
import net.lingala.zip4j.ZipFile

/**
 * Unzips the files in the ZipFile object to the specified destination path.
 *
 * @param destinationPath The path where the files should be extracted.
 * @param password The password to decrypt the zip file (if encrypted).
 * @param allowFailure A Boolean indicating whether any failure is simply ignored
 * @param coroutineScope The CoroutineScope that the suspend function should execute on.
 * @throws ZipException if an error occurs during the unzip process.
 *
 */
internal suspend fun ZipFile.unzip(
    coroutineScope: CoroutineScope,
    destinationPath: String,
    password: String?,
    allowFailure: Boolean,
) {
    val destinationFile = File(destinationPath)

    // A null password stays null and reaches every entry's stream as no password.
    val passwordCharArray = password?.toCharArray()

    // A new extractor is created per call, and its jobs run in the caller-supplied coroutineScope.
    val zipExtractor = ZipExtractor(
        coroutineScope = coroutineScope,
        zipFile = this,
        password = passwordCharArray,
        destinationPath = destinationFile
    )
    // Suspends until every entry's job has finished, failed or been cancelled.
    return zipExtractor.unzipAll(
        allowFailure = allowFailure,
    )
}
