/*
 * Refreshes the current project's attendee data in the background. refresh picks the project and
 * launches fetch on the injected scope, and fetch reads the stored token and the registration
 * configuration, requests the attendee and turns the answer into a ThuziState. That state is
 * written to the project's badge storage. It is then passed through dispatched, with a flag for
 * whether a token is still stored, and sent as a project-domain remote-state entry. A missing
 * token or configuration skips the request and stores an empty state, a 401 clears the token, and
 * any other failure ends the coroutine and is only logged.
 */
package com.allevan.thuzi.services.attendee

import com.allevan.core.content.manager.CurrentProjectTagProvider
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.remotestate.RemoteStateDispatcher
import com.allevan.core.remotestate.RemoteStateEntry
import com.allevan.core.remotestate.dispatchEntry
import com.allevan.thuzi.localstorage.BadgeLocalStorage
import com.allevan.thuzi.localstorage.ThuziState
import com.allevan.thuzi.registration.manager.RegistrationManager
import com.allevan.thuzi.registration.recipe.RegistrationConfigurationRecipe
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.LazyInstance
import com.allevan.toolkit.httpclient.HttpClient
import com.allevan.toolkit.httpclient.HttpException
import com.allevan.toolkit.httpclient.UrlRequest
import com.allevan.toolkit.logging.warn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement

/**
 * The [AttendeeService] that [com.allevan.thuzi.services.AttendeeServiceFactory] builds with its
 * dependencies. [refresh] fetches the attendee of the current project's stored token from
 * `{apiUrl}/brands/{brandId}/events/{eventId}/attendee`, keeps its answers, access cards and email
 * in the project's thuzi storage and dispatches them as the "thuzi" remote-state entry. A token
 * the API refuses (401) is wiped, as the fan-scan check-in wipes it, so the user registers again.
 */
public class ConcreteAttendeeService(
    private val storage: LazyInstance<UrlParameterSubstitutor>,
    private val registrationManager: RegistrationManager,
    private val remoteStateDispatcher: RemoteStateDispatcher,
    private val httpClient: HttpClient,
    private val configurationRecipe: RegistrationConfigurationRecipe,
    private val scope: CoroutineScope,
    private val json: Json,
    private val currentProjectTagProvider: CurrentProjectTagProvider,
) : AttendeeService {
    override fun refresh() {
        // With no current project tag nothing is launched, so no storage is touched and nothing is
        // dispatched.
        val project = currentProjectTagProvider.projectTag ?: return
        scope.launch {
            try {
                // Storage is resolved inside the try, so a failure while resolving it is logged
                // just like a failed request.
                fetch(BadgeLocalStorage.of(storage.resolve().withProject(project).projectStorage))
            } catch (e: Exception) {
                App.logger.warn("Attendee refresh failed", throwable = e)
            }
        }
    }

    private suspend fun fetch(thuzi: BadgeLocalStorage) {
        val jwt = thuzi.jwtToken.value
        val configuration = configurationRecipe.state.value
        // The empty ThuziState still goes through the write and dispatch below, so a missing token
        // or configuration overwrites any attendee data stored earlier.
        val state = if (jwt.isNullOrBlank() || configuration == null) ThuziState() else try {
            val request = UrlRequest.UrlRequestBuilder()
                .parseUrl("${configuration.apiUrl}/brands/${configuration.brandId}/events/${configuration.eventId}/attendee")
                .addHeader("Authorization", "Bearer $jwt")
                .build()
            val attendee = json.decodeFromString(Attendee.serializer(), String(httpClient.request(request)))
            // Answers are keyed by their position in customAnswers, and null entries are dropped
            // without renumbering: [a, null, c] gives {"0": a, "2": c}.
            ThuziState(
                answers = attendee.customAnswers.withIndex().filter { it.value != null }.associate { "${it.index}" to it.value!! },
                postalCode = attendee.postalCode,
                email = attendee.email,
                virtualAccessCards = attendee.virtualAccessCards.map { it.id },
            )
        } catch (e: HttpException.StatusCodeException) {
            // Only 401 is handled here; any other status is rethrown, skips the storage write and
            // the dispatch, and ends up in refresh's log.
            if (e.statusCode != 401) throw e
            thuzi.jwtToken.set(null)
            ThuziState()
        }
        thuzi.state.set(state)
        // Read again after the catch, so a token cleared by a 401 is dispatched as unregistered.
        val registered = !thuzi.jwtToken.value.isNullOrBlank()
        remoteStateDispatcher.dispatchEntry("thuzi", json.encodeToJsonElement(state.dispatched(registered)), RemoteStateEntry.Domain.PROJECT, false)
    }
}
