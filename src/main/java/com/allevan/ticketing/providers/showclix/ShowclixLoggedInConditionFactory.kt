/*
 * Creates the Showclix logged-in condition and hands it a Factory for LocalStorage rather than a
 * LocalStorage resolved here, unlike the other factories in this package.
 */
package com.allevan.ticketing.providers.showclix

import com.allevan.core.localstorage.UrlParameterSubstitutor as LocalStorage
import com.allevan.ticketing.providers.showclix.login.conditions.ShowclixLoggedInCondition
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Factory
import com.allevan.toolkit.di.resolver.Resolver

internal fun ShowclixLoggedInConditionFactory(resolver: Resolver, parameters: Params): ShowclixLoggedInCondition =
    ShowclixLoggedInCondition(
        lazyLocalStorage = Factory(LocalStorage::class, resolver, Unit)
    )
