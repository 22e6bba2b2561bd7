/*
 * Fetches the attendee's badges over HTTP with a bearer token read from the "thuzi" storage node
 * and decodes the reply as BadgesResponseData. Every distinct earned or unearned image URL is
 * downloaded into the badges directory before the badges are mapped to Badge values. All work runs
 * on the given dispatcher, and any failure in the request, the decoding or an image write
 * propagates to the caller.
 */
package com.allevan.thuzi.badges.data

import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.thuzi.localstorage.BadgeLocalStorage
import com.allevan.toolkit.httpclient.HttpClient
import com.allevan.toolkit.httpclient.UrlRequest
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/** The attendee's badges on the Thuzi server. */
public interface RemoteBadgeStore {
    public suspend fun fetchBadges(badgesUrl: String): List<Badge>
}

/**
 * Fetches the badges at the URL with the stored token and downloads their images into
 * [badgesDirectory], each under its URL's last segment.
 */
public class RemoteBadgeStoreImpl(
    private val httpClient: HttpClient,
    private val json: Json,
    private val localStorage: UrlParameterSubstitutor,
    private val badgesDirectory: String,
    private val dispatcher: CoroutineDispatcher,
) : RemoteBadgeStore {
    override suspend fun fetchBadges(badgesUrl: String): List<Badge> = withContext(dispatcher) {
        // The token is read at call time, so a token stored after a new registration is used on
        // the next fetch.
        val jwt = BadgeLocalStorage.of(localStorage.projectStorage).jwtToken.value
        val request = UrlRequest.UrlRequestBuilder().parseUrl(badgesUrl).addHeader("Authorization", "Bearer $jwt").build()
        val response = json.decodeFromString(BadgesResponseData.serializer(), String(httpClient.request(request)))
        File(badgesDirectory).mkdirs()
        // distinct() downloads an image only once when several badges share it, and listOfNotNull
        // skips badges with no image URL.
        response.badges.flatMap { listOfNotNull(it.earnedImage, it.unearnedImage) }.distinct().forEach { url ->
            val image = UrlRequest.UrlRequestBuilder().parseUrl(url).build()
            File(badgesDirectory, BadgeFileNames.fileNameFor(url)).writeBytes(httpClient.request(image))
        }
        // Mapping runs only after every image has been written, so a single failed download
        // discards the whole list.
        response.badges.map { it.toBadge() }
    }
}
