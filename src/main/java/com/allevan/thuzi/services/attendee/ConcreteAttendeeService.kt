package com.allevan.thuzi.services.attendee

import com.allevan.core.content.manager.CurrentProjectTagProvider
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.remotestate.RemoteStateDispatcher
import com.allevan.thuzi.registration.manager.RegistrationManager
import com.allevan.thuzi.registration.recipe.RegistrationConfigurationRecipe
import com.allevan.toolkit.di.resolver.LazyInstance
import com.allevan.toolkit.httpclient.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json

/**
 * The [AttendeeService] that [com.allevan.thuzi.services.AttendeeServiceFactory] builds with its
 * dependencies. Only the start of the Thuzi module is joined so far: fetching the attendee
 * ([refresh]) comes with the registration screen that stores the token it is fetched with.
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
    override fun refresh() {}
}
