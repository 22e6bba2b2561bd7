package com.allevan.core.notification.manager

interface NotificationManager {
    val isEnabled: Boolean

    /**
     * Accepts a null token, so callers may register before one exists.
     */
    suspend fun register(token: String?)
}

/** [NotificationManager] under the name it is bound and resolved by. */
typealias NotificationManager2 = NotificationManager
