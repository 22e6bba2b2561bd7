package com.allevan.toolkit.di.binding

import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.container.Key
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.Resolver
import kotlin.reflect.KClass

/**
 * An interface for binding keys to values.
 * Implemented by the internal DI container
 */
public interface Binder {
    /**
     * Installs new assemblies.
     */
    public fun install(vararg assemblies: Assembly)

    /**
     * Creates a binding with the given creator method, lifetime, and tag, if any.
     */
    public fun <T> bind(
        createdType: KClass<out T & Any>,
        lifetime: Lifetime,
        tag: Any,
        creator: Resolver.(Params) -> T,
    ): Key

    /** Same as [bind]. */
    public fun <T> registerBinding(
        createdType: KClass<out T & Any>,
        lifetime: Lifetime,
        tag: Any,
        creator: Resolver.(Params) -> T,
    ): Key = bind(createdType, lifetime, tag, creator)
}
