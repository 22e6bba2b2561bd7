/*
 * Wraps an untyped factory so its result is returned as a ViewModel, and a result of any other
 * type throws ClassCastException.
 */
package com.allevan.ticketing.providers.showclix

import androidx.lifecycle.ViewModel
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver

internal class ShowclixViewModelBinding(
    private val factory: (Resolver, Params) -> Any,
) : (Resolver, Params) -> ViewModel {

    override fun invoke(resolver: Resolver, params: Params) = factory(resolver, params) as ViewModel
}
