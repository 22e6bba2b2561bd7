/*
 * Builds a SurveyViewModel by resolving its two dependencies from the resolver, unwrapping each
 * result and passing them to the injected constructor reference; ViewModelProvider calls it on
 * each request.
 */
package com.allevan.thuzi.survey

import com.allevan.core.localstorage.UrlParameterSubstitutor as LocalStorage
import com.allevan.thuzi.services.attendee.AttendeeService
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers

internal class ControllerFactory(
    private val constructorRef: (LocalStorage, AttendeeService) -> SurveyViewModel
) {
    fun createController(resolver: Resolver, params: Params): SurveyViewModel {
        // Each dependency is resolved with Unit as its key and empty Params, and a result of
        // another type fails at the cast.
        val deps0 = resolver.resolve(LocalStorage::class, Unit, Params())
        val assembled0 = Resolvers.unwrap(deps0)
        val dep0 = assembled0.let { it as LocalStorage }

        val deps1 = resolver.resolve(AttendeeService::class, Unit, Params())
        val assembled1 = Resolvers.unwrap(deps1)
        val dep1 = assembled1.let { it as AttendeeService }

        val controller = constructorRef(dep0, dep1)
        return controller
    }
}
