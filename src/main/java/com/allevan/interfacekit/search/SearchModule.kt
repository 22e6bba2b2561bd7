/*
 * Registers the search feature under its companion key and binds SearchViewModel as a ViewModel,
 * built through a delegating provider from the resolution parameters.
 */
package com.allevan.interfacekit.search

import androidx.lifecycle.ViewModel
import com.allevan.interfacekit.DelegatingProvider
import com.allevan.interfacekit.navigation.registerFeature
import com.allevan.interfacekit.search.logic.SearchProviderInfo
import com.allevan.interfacekit.search.viewmodel.SearchViewModel
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime

public class SearchModule : Assembly {
    override fun register(registrar: Binder) {
        val key = SearchFeature.getFeatureKey()
        registerFeature(registrar, key) { SearchFeature() }

        // The view model gets the search providers as its first parameter
        registrar.bind(
            ViewModel::class,
            Lifetime.PROVIDER,
            SearchViewModel::class.java,
            DelegatingProvider { params ->
                SearchViewModel(params[0] as List<SearchProviderInfo>)
            }
        )
    }
}
