package com.allevan.toolkit.di.resolver

import com.allevan.toolkit.di.binding.Params
import kotlin.reflect.KClass

/**
 * The factory can be used as a lazy evaluator of a binding. Especially useful with the `SINGLETON` lifetime.
 */
public class Factory<out T : Any>(
    public val klass: KClass<out T>,
    private val resolver: Resolver,
    private val tag: Any,
) {
    public fun resolve(args: Array<Any?> = emptyArray(), tag: Any? = null): T {
        // A null tag falls back to the factory's own tag; a missing binding throws
        // ResolutionException instead of returning null.
        return resolver.resolve(klass, tag ?: this.tag, Params(*args)).unwrap()
    }

    /** Same as [resolve] with no arguments and the factory's own tag. */
    public fun findNow(): T = resolve()

    /** Same as [findNow]: the factory called as a function. */
    public operator fun invoke(): T = resolve()

    public companion object
}

public typealias LazyResolver<T> = Factory<T>
public typealias LazyInstance<T> = Factory<T>
