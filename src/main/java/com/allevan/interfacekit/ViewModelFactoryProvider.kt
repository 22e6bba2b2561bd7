/*
 * Supplies a ViewModelProvider.Factory by resolving ViewModelFactory from AppHolder.app on each
 * call, with the provider's list as Params; a missing provider or a null list gives empty Params.
 */
package com.allevan.interfacekit

import androidx.lifecycle.ViewModelProvider
import com.allevan.interfacekit.ui.ViewModelFactory
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers

class ViewModelFactoryProvider(
    private val argsProvider: (() -> List<Any?>?)?,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val args = argsProvider?.invoke()?.toTypedArray() ?: emptyArray()
        return Resolvers.requireInstance(AppHolder.app.resolve(ViewModelFactory::class, Unit, Params(*args)))
    }
}
