package com.allevan.event.common

import com.allevan.core.localstorage.LocalStorage2

/**
 * Each call creates a new wrapper around this storage.
 */
fun LocalStorage2.toEventStorage(): EventStorage {
    return EventStorage(this)
}
