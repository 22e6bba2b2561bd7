/*
 * Holds an optional configuration in a MutableStateFlow that starts with the constructor value or
 * null. configuration returns that same flow.
 */
package com.allevan.core.content.recipe

import com.allevan.core.data.KiboSerializable
import kotlinx.coroutines.flow.MutableStateFlow

public abstract class ConfigurationHolder<T : KiboSerializable<T>>(configuration: T? = null) {

    val state = MutableStateFlow(configuration)

    /** Same as [state]. */
    val configuration: MutableStateFlow<T?> get() = state
}
