package com.allevan.toolkit.zip

import java.io.File

/**
 * password is non-null here. allowFailure defaults to false, so entry failures are not ignored
 * unless requested.
 */
interface ZipClient {
    /**
     * Unzip a file
     *
     * @param originZip The [File] zipped, which as to be extracted
     * @param destination The [File] where the zipped file will be extracted
     * @param password A [String] of the zip password if needed
     * @param allowFailure A Boolean indicating whether any failure is simply ignored
     *
     * @throws [UnZipException]
     * @return [File] the extracted file
     */
    suspend fun unzipFile(
        originZip: File,
        destination: File,
        password: String,
        allowFailure: Boolean = false,
    ): File
}
