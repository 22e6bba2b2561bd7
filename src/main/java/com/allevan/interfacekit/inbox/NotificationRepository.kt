/*
 * Fetches a notifications list from a given URL and decodes the JSON response into Notifications
 * as a Flow. The constructor signs the secret key and builds a shared header map with that
 * Authorization value and JSON Accept and Content-Type headers. Every request from buildRequest
 * reuses that map. fetch builds a GET request, then passes it to the HTTP client's decodeFlow,
 * with upstream work moved onto the injected coroutine context.
 */
package com.allevan.interfacekit.inbox

import com.allevan.core.networking.ApiSigner
import com.allevan.core.secrets.SecretStore
import com.allevan.core.secrets.getSecretKey
import com.allevan.toolkit.httpclient.HttpClient
import com.allevan.toolkit.httpclient.UrlRequest
import com.allevan.toolkit.httpclient.UrlRequest.UrlRequestBuilder
import com.allevan.toolkit.httpclient.decodeFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.Json
import kotlin.coroutines.CoroutineContext

internal class NotificationRepository(
    private val httpClient: HttpClient,
    private val json: Json,
    secretService: SecretStore,
    signatureGenerator: ApiSigner,
    private val coroutineContext: CoroutineContext,
) : NotificationsManager {

    /**
     * Computed once at construction, so the same signature is sent for this instance's lifetime.
     */
    private val headers = hashMapOf(
        "Authorization" to signatureGenerator.sign(
            secret = secretService.getSecretKey()
        ),
        "Accept" to "application/json",
        "Content-Type" to "application/json"
    )

    override fun fetch(url: String): Flow<Notifications> {
        val request = buildRequest(url)
        // flowOn changes only the context of the upstream request and decoding, not of the
        // collector.
        return httpClient.decodeFlow<Notifications>(request, Notifications.serializer(), json)
            .flowOn(coroutineContext)
    }

    public fun buildRequest(url: String): UrlRequest = UrlRequestBuilder()
        .apply {
            parseUrl(url)
            setHeaders(this@NotificationRepository.headers)
            get()
        }
        .build()
}
