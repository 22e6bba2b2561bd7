/*
 * Holds one binding's lifetime and creator and turns them into values. PROVIDER calls the creator
 * on every instantiate; SINGLETON calls it once, stores the result in state and returns that
 * stored result afterwards.
 */
package com.allevan.toolkit.di.container

import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.logging.LogLevel
import com.allevan.toolkit.logging.Logger

/**
 * Stores the binding information, and, if needed, the instance of the resolved type.
 */
internal class Binding<T>(
    val lifetime: Lifetime,
    private val creator: (Resolver, Params) -> T?,
) {
    private var state: State<T> = State.Unresolved()

    fun instantiate(key: Key, resolver: Resolver, params: Params, logger: Logger?): T? {
        return when (val currentState = state) {
            is State.Instance -> currentState.instance
            else -> {
                when (lifetime) {
                    Lifetime.PROVIDER -> creator(resolver, params)
                    Lifetime.SINGLETON -> synchronized(this) {
                        // State is checked again under the lock, so a thread that waited while
                        // another created the singleton gets that instance rather than running the
                        // creator a second time.
                        when (val currentState = state) {
                            is State.Instance<T> -> currentState.instance
                            else -> {
                                logger?.log(level = LogLevel.DEBUG, message = "Resolve singleton $key for the first time.", tag = "DI")
                                creator(resolver, params).also { value ->
                                    state = State.Instance(value)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private sealed interface State<T> {
        class Unresolved<T> : State<T>

        /**
         * A null result is wrapped too, so a creator that returned null still counts as resolved
         * and is not rerun.
         */
        class Instance<T>(val instance: T?) : State<T>
    }
}
