package com.allevan.interfacekit

import androidx.lifecycle.p0
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver

/**
 * Wraps a lambda as a named function type; invoke forwards both arguments unchanged.
 */
class DelegatingProvider(private val provider: (Resolver, Params) -> p0) : (Resolver, Params) -> p0 {

    override fun invoke(resolver: Resolver, params: Params): p0 = provider(resolver, params)
}
