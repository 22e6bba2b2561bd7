/*
 * Declares the network contract: a suspending request that returns the body bytes, a flow of
 * bodies, and a download flow that emits a File in the given directory.
 */
package com.allevan.toolkit.httpclient

import kotlinx.coroutines.flow.Flow
import java.io.File
import java.time.Duration

interface HttpClient {
    suspend fun request(request: UrlRequest, timeout: Duration? = null): ByteArray
    fun requestFlow(
        request: UrlRequest,
        timeout: Duration? = null
    ): Flow<ByteArray>

    fun downloadFlow(request: UrlRequest, downloadDirectory: File, timeout: Duration?): Flow<File>
}

typealias HTTPClient = HttpClient
