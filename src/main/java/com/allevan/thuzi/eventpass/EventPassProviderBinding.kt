/*
 * Wraps a view model factory function and forwards the resolver and params to it unchanged.
 */
package com.allevan.thuzi.eventpass

import androidx.lifecycle.ViewModel
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver

public class EventPassProviderBinding(private val binding: (Resolver, Params) -> ViewModel) :
    (Resolver, Params) -> ViewModel {
    override fun invoke(bindProvider: Resolver, params: Params): ViewModel = binding(bindProvider, params)
}
