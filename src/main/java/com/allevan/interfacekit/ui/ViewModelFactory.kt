package com.allevan.interfacekit.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.getOrNull

/**
 * Factory creating ViewModels through the resolver with constructor arguments,
 * falling back to the no-argument constructor when the resolver provides none.
 * @param args constructor arguments passed to the resolver
 */
class ViewModelFactory(vararg args: Any?) : ViewModelProvider.Factory {

    val args = args

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The resolver receives modelClass and the stored args. Without a result, newInstance
        // needs an accessible no-argument constructor and throws otherwise. The cast to T is
        // unchecked.
        return (AppHolder.app.resolve(ViewModel::class, modelClass, Params(*args)).getOrNull()
            ?: modelClass.newInstance()) as T
    }
}
