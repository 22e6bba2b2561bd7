/*
 * Adapts an OkHttpClient to the HttpClient interface by turning each UrlRequest into an OkHttp
 * request with its query parameters and headers added. The request then runs either as a blocking
 * call inside a cold flow or as an enqueued call bridged into a suspend function. Each path reads
 * the body only for a successful status; otherwise it closes the response and throws
 * StatusCodeException. Every other failure becomes NetworkException. Downloads stream the body
 * into a temporary file, which is renamed to a name taken from the URL and deleted on error.
 */
package com.allevan.toolkit.httpclient

import java.io.File
import java.io.IOException
import java.time.Duration
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.buffer
import okio.sink

/**
 * HttpClient implementation using OkHttp library
 */
public class OkHttpClientImpl(private val client: OkHttpClient) : HttpClient {
    /**
     * Nothing runs until the flow is collected, and execute() then blocks the collecting
     * coroutine's thread.
     */
    override fun requestFlow(request: UrlRequest, timeout: Duration?): Flow<ByteArray> =
        request
            .convertRequestFlow()
            .map {
                buildClient(timeout = timeout)
                    .newCall(it)
                    .execute()
            }.map { it.readBodyBytes() }
            .turnErrorIntoExceptions()

    override suspend fun request(request: UrlRequest, timeout: Duration?): ByteArray =
        try {
            request
                .enqueueCall(timeout = timeout)
                .readBodyBytes()
        } catch (e: HttpException) {
            // Status errors are rethrown here so the generic branch below does not wrap them a
            // second time.
            throw e
        } catch (e: Exception) {
            throw HttpException.NetworkException(e)
        }

    override fun downloadFlow(
        request: UrlRequest,
        downloadDirectory: File,
        timeout: Duration?
    ): Flow<File> {
        val fileName = fileNameFromUrl(request.url.toString())
        val downloadFile = File(downloadDirectory, fileName)
        val temporaryFile = File(downloadDirectory, "${fileName}_temp")
        return request
            .convertRequestFlow()
            .map {
                buildClient(timeout = timeout)
                    .newCall(it)
                    .execute()
            }.map { response ->
                response.saveResponseToFile(temporaryFile).renameTo(downloadFile)
                downloadFile
            }.turnErrorIntoExceptions()
            .catch { error ->
                temporaryFile.delete()
                // The error has already been mapped by turnErrorIntoExceptions, so only the
                // partial temporary file is cleaned up before rethrowing.
                throw error
            }
    }

    /**
     * The coroutine stays suspended until OkHttp's dispatcher invokes the callback, which resumes
     * it once with either the response or the IOException.
     */
    private suspend fun UrlRequest.enqueueCall(timeout: Duration?): Response =
        suspendCoroutine { continuation ->
            buildClient(timeout = timeout)
                .newCall(toOkHttpRequest())
                .enqueue(ContinuationCallback(continuation))
        }

    private fun buildClient(timeout: Duration?): OkHttpClient {
        // With no timeout, the shared client is used as is; otherwise newBuilder derives a client
        // that shares its connection pool and dispatcher but has its own call timeout.
        timeout ?: return client
        return client
            .newBuilder()
            .callTimeout(timeout)
            .build()
    }

    private fun UrlRequest.toOkHttpRequest(): Request =
        Request
            .Builder()
            .url(
                if (queryParams.isEmpty()) {
                    url
                } else {
                    // If the URL cannot be parsed, toHttpUrlOrNull yields null and the original
                    // URL is sent without the query parameters.
                    url
                        .toHttpUrlOrNull()
                        ?.newBuilder()
                        ?.apply {
                            queryParams.forEach { (name, value) -> addQueryParameter(name, value) }
                        }?.build()
                        ?.toUrl() ?: url
                }
            ).apply {
                // addHeader appends rather than replaces, so a header already set keeps its
                // earlier value too.
                headers.forEach { (key, value) -> addHeader(key, value) }
            }.method(method, body?.toRequestBody())
            .build()

    private fun UrlRequest.convertRequestFlow(): Flow<Request> =
        flow {
            emit(toOkHttpRequest())
        }

    // Rethrows HttpException as is and wraps any other error in a NetworkException
    private fun <T> Flow<T>.turnErrorIntoExceptions(): Flow<T> =
        catch { error ->
            if (error is HttpException) {
                throw error
            }
            throw HttpException.NetworkException(error)
        }

    private fun fileNameFromUrl(urlString: String): String {
        var url = urlString
        val indexOfQuestionMark = url.indexOf('?')
        if (indexOfQuestionMark > 0) {
            url = url.substring(0, indexOfQuestionMark)
        }
        return if (!url.endsWith("/")) {
            val indexOfLastSlash = url.lastIndexOf('/') + 1
            if (indexOfLastSlash > 0) {
                url.substring(indexOfLastSlash)
            } else {
                null
            }
        } else {
            null
        } ?: "downloadFile"
    }

    private fun Response.readBodyBytes(): ByteArray {
        val responseBody = body
        if (isSuccessful) {
            // The body is asserted non-null only on success and is closed after being read fully
            // into memory.
            val bytes = responseBody!!.bytes()
            responseBody.close()
            return bytes
        } else {
            close()
            throw HttpException.StatusCodeException(code)
        }
    }

    private fun Response.saveResponseToFile(destination: File): File {
        val responseBody = body
        if (!isSuccessful) {
            close()
            throw HttpException.StatusCodeException(code)
        }
        val bufferedSink = destination
            .also { downloadFile ->
                downloadFile.parentFile?.mkdirs()
                // Parent directories are created first, and the sink opened next truncates any
                // earlier temporary file.
                downloadFile.createNewFile()
            }.sink().buffer()
        // The nested use blocks close both the sink and the response body even if writeAll throws.
        responseBody!!.use { body ->
            bufferedSink.use { it.writeAll(body.source()) }
        }
        return destination
    }

    /**
     * Bridges OkHttp's asynchronous callback interface to a suspended coroutine.
     */
    private class ContinuationCallback(
        private val continuation: Continuation<Response>
    ) : Callback {
        override fun onResponse(call: Call, response: Response) {
            continuation.resume(response)
        }

        override fun onFailure(call: Call, e: IOException) {
            continuation.resumeWithException(e)
        }
    }
}
