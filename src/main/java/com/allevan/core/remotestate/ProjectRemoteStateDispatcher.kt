package com.allevan.core.remotestate

import com.allevan.core.localstorage.StorageScope
import com.allevan.core.networking.ApiSigner
import com.allevan.core.recipe.CoreConfiguration
import com.allevan.toolkit.App
import com.allevan.toolkit.httpclient.HttpClient
import com.allevan.toolkit.httpclient.UrlRequest
import com.allevan.toolkit.logging.warn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Sends the remote state of one project. Entries wait in [localStorage] (stored, so they outlive
 * the process) until they are posted, signed, to [remoteState]'s URL: urgent ones at once, the
 * others with the next [dispatchRemoteState]. Entries that fail to send stay queued.
 */
internal class ProjectRemoteStateDispatcher(
    private val cache: StorageScope,
    private val projectTag: String,
    private val httpClient: HttpClient,
    private val json: Json,
    private val signatureGenerator: ApiSigner,
    private val remoteState: CoreConfiguration.RemoteState,
    private val localStorage: RemoteStateQueue,
    private val backgroundScope: CoroutineScope,
) {
    private val sending = Mutex()

    /**
     * Queues [entry] in place of a queued one with the same key and domain. Callers dispatch from
     * several threads, so queue changes and their storing are done one at a time.
     */
    fun dispatch(entry: RemoteStateEntry) {
        synchronized(localStorage) {
            localStorage.removeIf { it.key == entry.key && it.domain == entry.domain }
            localStorage.add(entry)
            localStorage.persist()
        }
        if (entry.isUrgent) {
            backgroundScope.launch { dispatchRemoteState() }
        }
    }

    /** Posts the queued entries; once the server took them they leave the queue. */
    suspend fun dispatchRemoteState() {
        val url = remoteState.url ?: return
        sending.withLock {
            val entries = synchronized(localStorage) { localStorage.toList() }
            if (entries.isEmpty()) return
            val request = UrlRequest.UrlRequestBuilder()
                .parseUrl(cache.substitute(url))
                .post(json.encodeToString(ListSerializer(RemoteStateEntry.serializer()), entries))
                .addHeader(SIGNATURE_HEADER, signatureGenerator.sign(projectTag, remoteState.apiKey))
                .addHeader("Content-Type", "application/json")
                .build()
            try {
                httpClient.request(request)
            } catch (e: Exception) {
                App.logger.warn("Remote state of $projectTag not sent: ${e.message}")
                return
            }
            synchronized(localStorage) {
                localStorage.removeAll(entries.toSet())
                localStorage.persist()
            }
        }
    }

    companion object {
        /** Header carrying [ApiSigner.sign]'s signature. */
        const val SIGNATURE_HEADER = "Authorization"
    }
}
