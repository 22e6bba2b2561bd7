package com.allevan.core.localstorage

import kotlin.reflect.KProperty
import kotlinx.coroutines.flow.StateFlow

/**
 * A stored value: reads go through [reader], writes through [writer]; [flow] follows the stored
 * value.
 */
public class LocalStorageProperty<T>(
    private val key: PropertyKey,
    private val container: StorageContainer,
    private val reader: () -> T,
    private val writer: (T) -> Unit,
) {
    public var value: T
        get() = reader()
        set(value) = writer(value)

    public val flow: StateFlow<T> get() = container.observe(key, reader)

    public fun get(): T = value

    /** Same as [value], under the names its callers use. */
    public fun value(): T = value
    public fun requireValue(): T = value

    /** Same as [flow]. */
    public fun flow(): StateFlow<T> = flow

    /** Same as [flow]. */
    public fun observe(): StateFlow<T> = flow

    public fun set(value: T) {
        this.value = value
    }
}

typealias StoredProperty<T> = LocalStorageProperty<T>

/**
 * Delegate giving a node's property a [LocalStorageProperty] stored under the node's key followed by
 * the property's name. The factories build the reader and writer for that key and container.
 *
 * @param scope when not null, replaces the scope (first segment) of the key.
 */
public class PropertyDelegate<T>(
    private val scope: String?,
    private val loaderFactory: (PropertyKey, StorageContainer) -> () -> T,
    private val saverFactory: (PropertyKey, StorageContainer) -> (T) -> Unit,
) {
    public operator fun getValue(thisRef: LocalStorageParent, property: KProperty<*>): LocalStorageProperty<T> {
        val path = thisRef.storageKey.child(property.name).path
        val key = if (scope == null) PropertyKey(path) else PropertyKey(scope + "/" + path.substringAfter('/'))
        return LocalStorageProperty(key, thisRef.localStorageContainer, loaderFactory(key, thisRef.localStorageContainer), saverFactory(key, thisRef.localStorageContainer))
    }
}

/**
 * Same as [PropertyDelegate.getValue]: the compiler looks for an extension when the delegate is
 * built inside `by run { … }`.
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
public operator fun <T> PropertyDelegate<T>.getValue(thisRef: LocalStorageParent, property: KProperty<*>): LocalStorageProperty<T> =
    this.getValue(thisRef, property)

typealias LocalStoragePropertyDelegate<T> = PropertyDelegate<T>
