/*
 * Runs a Fanscan check-in that was stored for later. execute decodes the saved JSON bytes into a
 * FanscanCheckIn, reads the badge jwt and QR code for its project, and hands off to
 * performCheckIn. performCheckIn calls the API. On failure, either performCheckIn or
 * handleHttpError re-encodes the check-in into a fresh state through toDeferredState, or drops it.
 * handleHttpError decides by status code and keeps a retry counter inside the serialized check-in.
 * The returned states are the ones kept for a later attempt, and an empty set ends the check-in.
 */
package com.allevan.thuzi.fanscan

import com.allevan.core.deferredcommand.DeferredCommand
import com.allevan.core.deferredcommand.DeferredCommandKey
import com.allevan.core.deferredcommand.DeferredCommandState
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.thuzi.localstorage.BadgeLocalStorage
import com.allevan.toolkit.appResolver
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.unwrap
import com.allevan.toolkit.httpclient.HttpClient
import com.allevan.toolkit.httpclient.HttpException
import com.allevan.toolkit.logging.Logger
import com.allevan.toolkit.logging.assertion
import com.allevan.toolkit.logging.wtf
import java.net.HttpURLConnection
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Asynchronously calls the check in API to perform a module check in.
 */
class FanscanDeferredCommand(
        private val httpClient: HttpClient,
        private val localStorage: UrlParameterSubstitutor,
        private val logger: Logger
) : DeferredCommand {
    
    companion object {
        private const val maximumRetryAttemptCount = 3
    }
    
    /**
     * Any throwable, including malformed JSON or a failed Json lookup, ends in the catch below,
     * which logs it and drops the state.
     */
    override suspend fun execute(state: DeferredCommandState): Set<DeferredCommandState> = try {
        val jsonSerialization = unwrap(appResolver().resolve(Json::class, Unit, Params())) as Json

        // Null data, or JSON that decodes to null, arrives at the apply block as null. The return
        // there leaves execute itself, because these scope-function lambdas are inlined.
        state.data
                ?.let { jsonSerialization.decodeFromString<FanscanCheckIn?>(it.toString(Charsets.UTF_8)) }
                .takeIf { it is FanscanCheckIn }
                .apply {
                    if (this == null) {
                        return emptySet()
                    }
                }
                .run { this as FanscanCheckIn }
                .let { checkIn ->
                    
                    val localStorage = localStorage.withProject(checkIn.projectId)

                    // Without a jwt the check in is kept for a later attempt
                    val jwt = BadgeLocalStorage.of(localStorage.storage).jwt.get() ?: return setOf(state)
                    // A missing QR code is sent as an empty string, so it does not hold the
                    // check-in back the way a missing jwt does.
                    val qrCode = BadgeLocalStorage.of(localStorage.storage).qrCode.get() ?: ""

                    return performCheckIn(checkIn, jwt, qrCode)
        }
    } catch (e: Throwable) {
        logger.wtf("An exception occurred when attempting to perform a delayed Fanscan Check-In: ${e.message}", throwable = e)
        emptySet()
    }
    
    private suspend fun performCheckIn(checkIn: FanscanCheckIn, jwt: String, qrCode: String): Set<DeferredCommandState> {
        try {
            FanscanApiCaller(jwt, httpClient).checkIn(checkIn.locationId, checkIn.modulesIds, qrCode)
        } catch (e: HttpException.StatusCodeException) {
            
            return handleHttpError(e, checkIn)
            
        } catch (e: Exception) {
            
            // Errors other than HTTP status errors re-queue the check-in without touching
            // retryAttemptNumber, so they never count toward the limit.
            return setOf(checkIn.toDeferredState())
            
        }

        // This line is reached only when the API call returns normally, so the check-in is
        // finished and nothing is kept.
        return emptySet()
    }

    @Suppress("MagicNumber")
    private fun handleHttpError(e: HttpException.StatusCodeException, checkIn: FanscanCheckIn): Set<DeferredCommandState> {
        
        when (e.statusCode) {
            
            HttpURLConnection.HTTP_UNAUTHORIZED,
            HttpURLConnection.HTTP_FORBIDDEN -> {

                // Wipe the stored token and retry
                BadgeLocalStorage.of(localStorage.withProject(checkIn.projectId).storage).token.set(null)

                // Auth failures re-queue without incrementing retryAttemptNumber, so they never
                // reach the retry limit.
                return setOf(checkIn.toDeferredState())
            }

            HttpURLConnection.HTTP_NOT_FOUND -> {

                // discard
                return emptySet()
            }

            else -> logger.wtf("A connectivity exception occurred when trying to perform a delayed Fanscan Check-In: ${e.message}.", throwable = e)
        }

        // The count lives in the check-in itself and is carried forward because toDeferredState
        // re-encodes this object. A stored 2 becomes 3, which is not below 3, so the check-in is
        // abandoned. Starting from 0, a check-in survives two such failures and is dropped on the
        // third.
        checkIn.retryAttemptNumber += 1

        if (checkIn.retryAttemptNumber < maximumRetryAttemptCount) {
            
            return setOf(checkIn.toDeferredState())
            
        }
        
        logger.assertion("Maximum retry attempts for Fanscan Check-In with module id ${checkIn.modulesIds} was reached. Abandoning further attempts")
        return emptySet()
    }

    private fun FanscanCheckIn.toDeferredState(): DeferredCommandState {
        val jsonSerialization = unwrap(appResolver().resolve(Json::class, Unit, Params())) as Json
        return DeferredCommandState(
            DeferredCommandKey.fanscanKey,
            jsonSerialization.encodeToString<FanscanCheckIn>(this).toByteArray()
        )
    }

    /**
     * This is the same key that toDeferredState puts on re-queued states.
     */
    override val key: DeferredCommandKey
        get() = DeferredCommandKey.fanscanKey
}
