/*
 * Resolves the member repository and LocalStorage and hands them to the wrapped constructor, which
 * the assembly uses to create the Showclix ticketing provider.
 */
package com.allevan.ticketing.providers.showclix

import com.allevan.core.localstorage.UrlParameterSubstitutor as LocalStorage
import com.allevan.ticketing.providers.showclix.repository.ShowclixMemberRepository
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.requireResolved

internal class ShowclixProviderBinding(
    private val factory: (ShowclixMemberRepository, LocalStorage) -> Any,
) : (Resolver, Params) -> Any {

    /**
     * Arguments are resolved in parameter order, repository first, on each call with key Unit and
     * empty Params.
     */
    override fun invoke(resolver: Resolver, params: Params): Any = factory(
        requireResolved<ShowclixMemberRepository>(
            resolver.resolve(ShowclixMemberRepository::class, Unit, Params())
        ),
        requireResolved<LocalStorage>(resolver.resolve(LocalStorage::class, Unit, Params()))
    )
}
