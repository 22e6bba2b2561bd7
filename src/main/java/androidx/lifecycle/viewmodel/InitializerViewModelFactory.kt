/*
 * Builds a ViewModel by finding the requested class among the given initializers and calling the
 * matching one with the creation extras.
 */
package androidx.lifecycle.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InitializerViewModelFactory(
    vararg val initializers: ViewModelInitializer<*>,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: a): T {
        var instance: ViewModel? = null
        // The loop has no break, so when a class is listed twice the last match wins; if nothing
        // matches, create throws IllegalArgumentException.
        for (initializer in initializers) {
            if (initializer.clazz == modelClass) {
                instance = initializer.initializer(extras) as? ViewModel
            }
        }

        return instance?.let { it as T }
            ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
