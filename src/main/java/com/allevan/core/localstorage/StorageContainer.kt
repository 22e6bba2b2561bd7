package com.allevan.core.localstorage

import android.content.SharedPreferences
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The stored strings, one per key path, kept in [preferences] so they outlive the process. Writes
 * refresh the flows handed out by [observe] for the same key.
 */
public class StorageContainer(private val preferences: SharedPreferences) {

    private val observed = ConcurrentHashMap<PropertyKey, Observed<*>>()

    /** The string stored under [key], or null when there is none. */
    public fun read(key: PropertyKey): String? = preferences.getString(key.path, null)

    /** Stores [value] under [key], replacing what was there. */
    public fun write(key: PropertyKey, value: String) {
        preferences.edit().putString(key.path, value).apply()
        observed[key]?.refresh()
    }

    public fun getString(key: PropertyKey): String? = read(key)

    public fun putString(key: PropertyKey, value: String): Unit = write(key, value)

    public operator fun get(key: PropertyKey): String? = read(key)

    public operator fun set(key: PropertyKey, value: String): Unit = write(key, value)

    public fun contains(key: PropertyKey): Boolean = preferences.contains(key.path)

    /**
     * A flow of the value [reader] gives for [key], read again after every write to [key]. One flow
     * is kept per key, so every property of that key shares it.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun <T> observe(key: PropertyKey, reader: () -> T): StateFlow<T> =
        (observed.getOrPut(key) { Observed(reader) } as Observed<T>).flow

    private class Observed<T>(private val reader: () -> T) {
        val flow = MutableStateFlow(reader())

        fun refresh() {
            flow.value = reader()
        }
    }
}

typealias LocalStorageContainer = StorageContainer

/**
 * Holds the container its values are stored in.
 */
public interface StorageContainerOwner {
    public val localStorageContainer: StorageContainer
}
