/*
 * Adapts a lambda with a Resolver receiver to a plain two-argument function, passing the resolver
 * as receiver.
 */
package com.allevan.interfacekit

import androidx.lifecycle.ViewModel
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver

class DelegatingProvider(private val provider: Resolver.(Params) -> ViewModel) : (Resolver, Params) -> ViewModel {

    override fun invoke(resolver: Resolver, params: Params): ViewModel = provider(resolver, params)
}
