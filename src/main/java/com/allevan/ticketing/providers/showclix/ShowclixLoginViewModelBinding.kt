/*
 * Resolves the member repository and LocalStorage, then passes them to the wrapped constructor to
 * build the login view model.
 */
package com.allevan.ticketing.providers.showclix

import com.allevan.core.localstorage.UrlParameterSubstitutor as LocalStorage
import com.allevan.ticketing.providers.showclix.repository.ShowclixMemberRepository
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.requireResolved

internal class ShowclixLoginViewModelBinding(
    private val factory: (ShowclixMemberRepository, LocalStorage) -> Any,
) : (Resolver, Params) -> Any {

    /**
     * Both dependencies are resolved with key Unit and empty Params, and the factory is called
     * once for each invocation.
     */
    override fun invoke(resolver: Resolver, params: Params): Any = factory(
        requireResolved<ShowclixMemberRepository>(
            resolver.resolve(ShowclixMemberRepository::class, Unit, Params())
        ),
        requireResolved<LocalStorage>(resolver.resolve(LocalStorage::class, Unit, Params()))
    )
}
