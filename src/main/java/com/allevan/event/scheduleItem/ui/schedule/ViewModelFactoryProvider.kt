/*
 * Resolves a ViewModelFactory from the app with Unit as the qualifier, passing whatever parameters
 * the optional params callback yields.
 */
package com.allevan.event.scheduleItem.ui.schedule

import androidx.lifecycle.ViewModelProvider
import com.allevan.interfacekit.ui.ViewModelFactory
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.unwrap

internal class ViewModelFactoryProvider(
    private val params: (() -> List<*>?)?
) : (() -> ViewModelProvider.Factory) {

    override fun invoke(): ViewModelProvider.Factory {
        // The callback runs on every invoke; a null callback or a null list both give an empty
        // Params.
        return AppHolder.app.resolve(
            ViewModelFactory::class,
            Unit,
            Params(
                *(this.params?.let { it()?.toTypedArray() } ?: arrayOf())
            )
        ).unwrap()
    }
}
