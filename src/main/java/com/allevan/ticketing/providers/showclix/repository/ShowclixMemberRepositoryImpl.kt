/*
 * Talks to the member API with signed JSON posts and a signed ticket GET, keeping the login state
 * in the project's storage between calls. sendMagicLink posts the email and link, then records the
 * email as the pending session. verifyToken later posts the stored member id, session email and
 * token; on success it saves the token to the user storage and clears the session. fetchTickets
 * builds on that, reading the member id and the saved token for its request.
 */
package com.allevan.ticketing.providers.showclix.repository

import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.networking.ApiSigner
import com.allevan.ticketing.models.Ticket
import com.allevan.ticketing.providers.showclix.data.ShowclixFetchedTickets
import com.allevan.ticketing.providers.showclix.data.VerifyTokenData
import com.allevan.ticketing.providers.showclix.ShowclixStorage
import com.allevan.ticketing.providers.showclix.showclixStorage
import com.allevan.toolkit.httpclient.HttpClient
import com.allevan.toolkit.httpclient.HttpException
import com.allevan.toolkit.httpclient.UrlRequest.UrlRequestBuilder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * [ShowclixMemberRepository] over [httpClient]: every request is signed by [apiSigner] with
 * [apiSecret]; the member's requests carry the verified token (header `X-Showclix-Token`). The
 * token, the member and the email awaiting its link ([ShowclixStorage.session]) live in the
 * project's Showclix storage.
 */
internal class ShowclixMemberRepositoryImpl(
    private val httpClient: HttpClient,
    private val apiSigner: ApiSigner,
    private val apiSecret: String,
    private val localStorage: UrlParameterSubstitutor,
    private val json: Json,
) : ShowclixMemberRepository {

    /**
     * A getter, so each access builds the storage from the current projectStorage instead of
     * keeping one project's.
     */
    private val storage get() = showclixStorage(localStorage.projectStorage)

    override suspend fun sendMagicLink(apiUrl: String, email: String, magicLink: String) {
        post("$apiUrl/login", buildJsonObject { put("email", email); put("magicLink", magicLink) }.toString())
        // Recorded only after the post returns, so a failed request leaves any earlier pending
        // email in place.
        storage.session.set(email)
    }

    override suspend fun verifyToken(apiUrl: String) {
        // Missing values are sent as empty strings, so the request is made even without a token.
        val token = storage.token.get().orEmpty()
        val data = VerifyTokenData(
            VerifyTokenData.Data(storage.memberId.get().orEmpty(), VerifyTokenData.Data.Attributes(storage.session.get().orEmpty(), token))
        )
        try {
            post("$apiUrl/verify", json.encodeToString(VerifyTokenData.serializer(), data))
        } catch (e: HttpException.StatusCodeException) {
            // Only HTTP status failures drop the token, leaving the login to wait for the next
            // magic link; other exceptions keep it stored.
            storage.token.set(null)
            throw e
        }
        // The session email is cleared only on success, so after a rejected token a new link can
        // still be verified against the same email.
        storage.userLocalStorage.set(token)
        storage.session.set(null)
    }

    override suspend fun fetchTickets(apiUrl: String): List<Ticket> {
        val request = UrlRequestBuilder().parseUrl("$apiUrl/members/${storage.memberId.get()}/tickets")
            .addHeader("Authorization", apiSigner.sign(secret = apiSecret))
            .addHeader("X-Showclix-Token", storage.userLocalStorage.token.orEmpty())
            .get().build()
        // Each fetched ticket becomes Ticket(name, null, id, status), where status is "void" for a
        // voided ticket and null otherwise.
        return json.decodeFromString(ShowclixFetchedTickets.serializer(), httpClient.request(request).decodeToString())
            .tickets.map { Ticket(it.name, null, it.id, if (it.void) "void" else null) }
    }

    private suspend fun post(url: String, body: String) {
        httpClient.request(
            UrlRequestBuilder().parseUrl(url)
                .addHeader("Authorization", apiSigner.sign(secret = apiSecret))
                .addHeader("Content-Type", "application/json")
                .post(body).build()
        )
    }
}
