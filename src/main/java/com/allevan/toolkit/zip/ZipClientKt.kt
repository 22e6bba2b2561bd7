/*
 * Runs ZipClient.unzipFile inside a cold Flow, which emits the extracted File once per collection
 * and rethrows every upstream error as an UnZipException.
 */
package com.allevan.toolkit.zip

import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

fun ZipClient.unZipFlow(
    originZip: File,
    destination: File,
    password: String,
    allowFailure: Boolean = false,
): Flow<File> = flow {
    val result = unzipFile(
        originZip = originZip,
        destination = destination,
        password = password,
        allowFailure = allowFailure,
    )

    // Errors thrown by the collector that receives this value skip the catch below, which handles
    // only upstream failures.
    emit(result)
}.catch { error ->
    throw when(error) {
        is UnZipException -> error
        else -> UnZipException.UnknownZipException(cause = error)
    }
}
