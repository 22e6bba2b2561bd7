package com.allevan.core.data

import android.os.Bundle

/**
 * A null value stores a null string under key; returns this for chaining.
 */
fun <T : KiboSerializable<T>> Bundle.putKiboSerializable(key: String, serializable: T?): Bundle {
    putString(key, serializable?.toSerializedString())
    return this
}
