package com.allevan.core.data

import android.os.Bundle

/**
 * A null value stores a null string under key; returns this for chaining.
 */
fun <T : KiboSerializable<T>> Bundle.putKiboSerializable(key: String, serializable: T?): Bundle {
    putString(key, serializable?.toSerializedString())
    return this
}

/** Same as [putKiboSerializable]. */
fun <T : KiboSerializable<T>> Bundle.putKiboEncoded(key: String, serializable: T?): Bundle = putKiboSerializable(key, serializable)

/** Same as [putKiboSerializable]. */
fun <T : KiboSerializable<T>> Bundle.putEncodable(key: String, serializable: T?): Bundle = putKiboSerializable(key, serializable)

/** Same as [putKiboSerializable]. */
fun <T : KiboSerializable<T>> Bundle.putSerializable(key: String, serializable: T?): Bundle = putKiboSerializable(key, serializable)

/** Same as [putKiboSerializable]. */
fun <T : KiboSerializable<T>> Bundle.putSerialized(key: String, serializable: T?): Bundle = putKiboSerializable(key, serializable)

/**
 * Stores an already serialized string under key; returns this for chaining.
 */
fun Bundle.putSerializedString(key: String, serialized: String?): Bundle {
    putString(key, serialized)
    return this
}
