/*
 * Talks to the OTA API over the toolkit's HTTP client. fetch asks the given URL with the project
 * id as a query parameter and decodes the answer into OTAContent; download saves the archive the
 * answer points to into the project's archives folder. Both run on the IO dispatcher and log a
 * failure before rethrowing it.
 */
package com.allevan.core.content.ota.repository

import com.allevan.core.content.ota.OTAContent
import com.allevan.toolkit.httpclient.HttpClient
import com.allevan.toolkit.httpclient.UrlRequest
import com.allevan.toolkit.httpclient.decodeFlow
import com.allevan.toolkit.logging.Logger
import com.allevan.toolkit.logging.warn
import com.allevan.toolkit.storage.FileStorage
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.Json

/**
 * `GET <url>?projectId=<id>` answers the newest content as [OTAContent]; its `url` is the archive,
 * downloaded into `filesDir/<project>/archives`.
 */
public class ConcreteOtaRepository(
    private val httpClient: HttpClient,
    private val storage: FileStorage,
    private val json: Json,
    private val logger: Logger,
) : OtaRepository {

    override fun fetch(url: String, projectId: String): Flow<OTAContent> {
        // The project id goes in as the projectId query parameter, next to any parameters already
        // in url.
        val request = UrlRequest.UrlRequestBuilder().parseUrl(url).apply { queryParams["projectId"] = projectId }.build()
        // Errors are logged and then rethrown, so the collector still sees the failure.
        return httpClient.decodeFlow(request, OTAContent.serializer(), json)
            .catch { logger.warn("OTA request to $url failed: $it", throwable = it); throw it }
            .flowOn(Dispatchers.IO)
    }

    override fun download(ota: OTAContent): Flow<File> {
        // The archives folder is created before the download starts.
        val directory = File(storage.filesDirFor(ota.getProject()), "archives").apply { mkdirs() }
        // Throws IllegalStateException when the answer has no archive URL, before any request is
        // made.
        val url = checkNotNull(ota.getUrl()) { "$ota has no archive URL" }
        return httpClient.downloadFlow(UrlRequest.UrlRequestBuilder().parseUrl(url).build(), directory, null)
            .catch { logger.warn("Download of $url failed: $it", throwable = it); throw it }
            .flowOn(Dispatchers.IO)
    }
}
