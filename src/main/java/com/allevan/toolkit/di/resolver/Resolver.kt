package com.allevan.toolkit.di.resolver

import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Key
import kotlin.reflect.KClass

/**
 * An interface for resolving keys to values.
 * Implemented by the internal DI container
 */
public interface Resolver {
    /**
     * Lists the registered keys matching the result of the given predicate method.
     */
    public fun findKeys(predicate: (Key) -> Boolean): List<Key>

    /**
     * Resolves the value matching the given key. Returns null if no matching binding is found.
     */
    public fun <T> resolve(createdType: KClass<out T & Any>, tag: Any, params: Params): Pair<Key, T?>

    /** Same as [resolve]. */
    public fun <T> resolveBinding(createdType: KClass<out T & Any>, tag: Any, params: Params): Pair<Key, T?> =
        resolve(createdType, tag, params)

    /** Same as [resolve]. */
    public fun <T> lookup(createdType: KClass<out T & Any>, tag: Any, params: Params): Pair<Key, T?> =
        resolve(createdType, tag, params)

    /** Same as [resolve]. */
    public fun <T> get(createdType: KClass<out T & Any>, tag: Any, params: Params): Pair<Key, T?> =
        resolve(createdType, tag, params)
}
