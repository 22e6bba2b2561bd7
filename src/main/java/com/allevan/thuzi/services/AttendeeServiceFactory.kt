/*
 * Builds the attendee service for the dependency-injection container: the resolver supplies each
 * collaborator, and ServicesAssembly registers this object as the factory for AttendeeService. All
 * dependencies except storage are resolved and unwrapped as soon as the factory runs.
 */
package com.allevan.thuzi.services

import com.allevan.core.content.manager.CurrentProjectTagProvider
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.remotestate.RemoteStateDispatcher
import com.allevan.thuzi.registration.manager.RegistrationManager
import com.allevan.thuzi.registration.recipe.RegistrationConfigurationRecipe
import com.allevan.thuzi.services.attendee.AttendeeService
import com.allevan.thuzi.services.attendee.ConcreteAttendeeService
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.LazyInstance
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.httpclient.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json

/**
 * Being a function type, the object itself can be handed to Binder.bind; the params it receives
 * are not used.
 */
public object AttendeeServiceFactory : (Resolver, Params) -> AttendeeService {
    override fun invoke(resolver: Resolver, params: Params): AttendeeService {
        // Storage gets a LazyInstance holding the class and the resolver instead of a resolved
        // value. Every other lookup passes Unit and an empty Params, and each call creates its own
        // coroutine scope on the default dispatcher.
        return ConcreteAttendeeService(
            storage = LazyInstance(UrlParameterSubstitutor::class, resolver, Unit),
            registrationManager = Resolvers.unwrap(resolver.resolve(RegistrationManager::class, Unit, Params())),
            remoteStateDispatcher = Resolvers.unwrap(resolver.resolve(RemoteStateDispatcher::class, Unit, Params())),
            httpClient = Resolvers.unwrap(resolver.resolve(HttpClient::class, Unit, Params())),
            configurationRecipe = Resolvers.unwrap(resolver.resolve(RegistrationConfigurationRecipe::class, Unit, Params())),
            scope = CoroutineScope(Dispatchers.Default),
            json = Resolvers.unwrap(resolver.resolve(Json::class, Unit, Params())),
            currentProjectTagProvider = Resolvers.unwrap(resolver.resolve(CurrentProjectTagProvider::class, Unit, Params())),
        )
    }
}
