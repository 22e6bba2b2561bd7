/*
 * Turns a resolver's pair of key and nullable value into a non-null value, throwing
 * ResolutionException with the key when the value is null. Every named helper delegates to unwrap
 * except getOrNull. The reified Resolver extensions wrap varargs in Params, default the tag to
 * Unit, and pass T::class to Resolver.resolve.
 */
package com.allevan.toolkit.di.resolver

import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.container.Key

/**
 * A creator that returned null and a missing binding look the same here, since both leave second
 * null.
 */
public fun <T : Any> Pair<Key, T?>.unwrap(): T = second ?: throw ResolutionException(key = first)

/**
 * The same operation as [unwrap], under each name its callers use.
 */
public object Resolvers {
    public fun <T : Any> unwrap(pair: Pair<Key, T?>): T = pair.unwrap()
    public fun <T : Any> unlazy(pair: Pair<Key, T?>): T = pair.unwrap()
    public fun <T : Any> requireInstance(pair: Pair<Key, T?>): T = pair.unwrap()
    public fun <T : Any> requireValue(pair: Pair<Key, T?>): T = pair.unwrap()
    public fun <T : Any> requireResolved(pair: Pair<Key, T?>): T = pair.unwrap()
    public fun <T : Any> require(pair: Pair<Key, T?>): T = pair.unwrap()
    public fun <T : Any> get(pair: Pair<Key, T?>): T = pair.unwrap()
    public fun <T : Any> getInstance(pair: Pair<Key, T?>): T = pair.unwrap()
    public fun <T : Any> getOrThrow(pair: Pair<Key, T?>): T = pair.unwrap()
    public fun <T : Any> resolve(pair: Pair<Key, T?>): T = pair.unwrap()
    public fun <T : Any> cast(pair: Pair<Key, T?>): T = pair.unwrap()
}

/**
 * The JVM name keeps this top-level unwrap from clashing with the unwrap extension, which also
 * compiles to a static method taking one Pair.
 */
@JvmName("unwrapPair")
public fun <T : Any> unwrap(pair: Pair<Key, T?>): T = pair.unwrap()

/**
 * Renamed on the JVM for the same reason: the requireResolved extension below has the same JVM
 * signature.
 */
@JvmName("requireResolvedPair")
public fun <T : Any> requireResolved(pair: Pair<Key, T?>): T = pair.unwrap()
public fun <T : Any> Pair<Key, T?>.requireResolved(): T = unwrap()
public fun <T : Any> Pair<Key, T?>.getOrThrow(): T = unwrap()
/**
 * The only helper here that accepts a missing value, returning null instead of throwing.
 */
public fun <T : Any> Pair<Key, T?>.getOrNull(): T? = second
public fun <T : Any> requireInstance(pair: Pair<Key, T?>): T = pair.unwrap()
public fun <T : Any> requireValue(pair: Pair<Key, T?>): T = pair.unwrap()
public fun <T : Any> unwrapResolved(pair: Pair<Key, T?>): T = pair.unwrap()
public fun <T : Any> unwrapResolution(pair: Pair<Key, T?>): T = pair.unwrap()
public fun <T : Any> resolvedValue(pair: Pair<Key, T?>): T = pair.unwrap()
public fun <T : Any> resolveInstance(pair: Pair<Key, T?>): T = pair.unwrap()
public val <T : Any> Pair<Key, T?>.asInstance: T get() = unwrap()
public val <T : Any> Pair<Key, T?>.value: T get() = unwrap()

/**
 * Resolves the binding of [T] under [tag], with [params] handed to its creator; throws
 * [ResolutionException] when there is none.
 */
public inline fun <reified T : Any> Resolver.resolve(tag: Any = Unit, vararg params: Any?): T =
    resolve(T::class, tag, Params(*params)).unwrap()

/**
 * [resolve] with the type of the tag named too.
 */
@JvmName("resolveTagged")
public inline fun <reified T : Any, reified K : Any> Resolver.resolve(tag: K, vararg params: Any?): T =
    resolve(T::class, tag, Params(*params)).unwrap()

/**
 * Resolves under the Unit tag with empty Params; K appears only as a type argument and is not used
 * in the body.
 */
@JvmName("resolveUnitTagged")
public inline fun <reified T : Any, reified K : Unit> Resolver.resolve(): T = resolve(T::class, Unit, Params()).unwrap()

/**
 * These three pass only a tag, so the creator always receives empty Params.
 */
public inline fun <reified T : Any> Resolver.get(tag: Any = Unit): T = resolve<T>(tag)
public inline fun <reified T : Any> Resolver.resolveOrThrow(tag: Any = Unit): T = resolve<T>(tag)
public inline operator fun <reified T : Any> Resolver.invoke(tag: Any = Unit): T = resolve<T>(tag)
