/*
 * Adds decoding and URL helpers on top of HttpClient. Bodies come from requestFlow and become
 * Strings in requestStringFlow. decodeFlow then parses them with kotlinx.serialization, using the
 * Json instance resolved from the app unless one is passed. The URL overloads first wrap the URL
 * with toHttpRequest. Errors leave decodeFlow only as HttpException.
 */
package com.allevan.toolkit.httpclient

import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.get
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import java.io.File
import java.net.URL
import java.nio.charset.Charset
import java.time.Duration

fun <T> HttpClient.decodeFlow(
    request: UrlRequest,
    deserializer: DeserializationStrategy<T>,
    json: Json = AppHolder.app.get(),
    timeout: Duration? = null
): Flow<T> {
    // Decoding always uses UTF-8, not the platform default that requestStringFlow falls back to.
    return requestStringFlow(request, Charsets.UTF_8, timeout)
        .map { json.decodeFromString(deserializer, it) }
        .catch { error ->
            val exception = when (error) {
                is HttpException -> error
                else -> HttpException.JsonConversionException(error)
            }

            // HttpExceptions from the client pass through unchanged, and any other failure,
            // parsing included, is rethrown as JsonConversionException.
            throw exception
        }
}

fun <T> HttpClient.decodeFlow(
    url: URL,
    deserializer: DeserializationStrategy<T>,
    json: Json = AppHolder.app.get(),
    timeout: Duration? = null
): Flow<T> {
    return decodeFlow(url.toHttpRequest(), deserializer, json, timeout)
}

fun HttpClient.downloadFile(
    url: URL,
    downloadDirectory: File,
    timeout: Duration? = null
): Flow<File> {
    return downloadFlow(url.toHttpRequest(), downloadDirectory, timeout)
}

/**
 * Only the URL is set on the builder before build.
 */
fun URL.toHttpRequest() = UrlRequest.UrlRequestBuilder().setUrl(this).build()

fun HttpClient.requestStringFlow(
    request: UrlRequest,
    charset: Charset = Charset.defaultCharset(),
    timeout: Duration? = null
): Flow<String> {
    // Every emitted byte array is decoded whole with the charset, which defaults to
    // Charset.defaultCharset() and can differ between platforms.
    return requestFlow(request, timeout)
        .map { bytes -> String(bytes, charset) }
}
