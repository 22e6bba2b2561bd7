/*
 * Sends a check-in for a scanned QR code as an authenticated POST and records the outcome as a
 * metrics event. checkIn builds the request with createRequest, sends it through the injected
 * HttpClient, then reports a success event tagged with the module id. If anything throws, checkIn
 * reports a failure event and rethrows the exception. Every request carries the same JWT as a
 * bearer token.
 */
package com.allevan.thuzi.fanscan

import com.allevan.core.metrics.labels.EventName
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.LabelRegistrar
import com.allevan.core.metrics.labels.itemId
import com.allevan.core.metrics.provider.MappedProvider
import com.allevan.core.services.reportMetrics
import com.allevan.ids.fanScanCheckInFailure
import com.allevan.ids.fanScanCheckInSuccess
import com.allevan.toolkit.appHolder
import com.allevan.toolkit.httpclient.HttpClient
import com.allevan.toolkit.httpclient.UrlRequest

class FanscanApiCaller(
    val jwt: String,
    val httpClient: HttpClient,
) {

    internal suspend fun checkIn(url: String, moduleId: String, qrCode: String) {
        try {
            httpClient.request(createRequest(url, moduleId, qrCode))
            // This runs inside the try, so if reporting success throws, a failure event is
            // reported too.
            appHolder.reportMetrics(CheckInSuccessEvent(moduleId))
        } catch (e: Exception) {
            // Report the failure, then let the caller handle the error
            appHolder.reportMetrics(CheckInFailureEvent(moduleId))
            throw e
        }
    }

    fun createRequest(url: String, moduleId: String, qrCode: String) =
        UrlRequest.UrlRequestBuilder()
            .apply {
                // The parts are joined with no separator before moduleId, so url needs its own
                // trailing slash: "base/" + "m1" + "/" + "q9" gives "base/m1/q9".
                parseUrl("$url$moduleId/$qrCode")
                addHeader("Authorization", "Bearer $jwt")
                // The body is empty because moduleId and qrCode travel only in the path.
                post("")
            }.build()

    data class CheckInSuccessEvent(val itemId: String) : LabelRegistrar {
        override fun bindProvider(provider: MappedProvider) {
            provider.logEvent(EventName.fanScanCheckInSuccess, mapOf(EventParameter.itemId to itemId))
        }
    }

    data class CheckInFailureEvent(val itemId: String) : LabelRegistrar {
        override fun bindProvider(provider: MappedProvider) {
            provider.logEvent(EventName.fanScanCheckInFailure, mapOf(EventParameter.itemId to itemId))
        }
    }
}
