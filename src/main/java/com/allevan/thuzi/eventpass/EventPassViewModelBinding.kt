/*
 * Builds an EventPassViewModel from the UrlParameterSubstitutor in the application container and
 * ignores the resolver and params it is given. Each call returns a new instance.
 */
package com.allevan.thuzi.eventpass

import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.unwrap

public object EventPassViewModelBinding : (Resolver, Params) -> EventPassViewModel {
    override fun invoke(bindViewModel: Resolver, params: Params): EventPassViewModel {
        val localStorage: UrlParameterSubstitutor =
            AppHolder.app.resolve(UrlParameterSubstitutor::class, Unit, Params()).unwrap()
        return EventPassViewModel(localStorage)
    }
}
