package com.allevan.toolkit.zip

import java.io.File
import kotlinx.coroutines.CoroutineScope
import net.lingala.zip4j.ZipFile

/**
 * [ZipClient] that extracts with zip4j, one job per entry in [coroutineScope].
 */
internal class ZipClientImpl(private val coroutineScope: CoroutineScope) : ZipClient {
    override suspend fun unzipFile(
        originZip: File,
        destination: File,
        password: String,
        allowFailure: Boolean,
    ): File {
        ZipFile(originZip).unzip(coroutineScope, destination.path, password, allowFailure)
        return destination
    }
}
