/*
 * Pairs a ViewModel class with a function that builds it from extras.
 */
package androidx.lifecycle.viewmodel

import androidx.lifecycle.ViewModel

class ViewModelInitializer<T : ViewModel>(
    val clazz: Class<T>,
    val initializer: (a) -> T,
)
