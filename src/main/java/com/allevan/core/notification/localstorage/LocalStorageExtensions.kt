/*
 * Adds an extension that wraps a LocalStorageModule in a NotificationLocalStorage node.
 */
package com.allevan.core.notification.localstorage

import com.allevan.core.localstorage.LocalStorageModule

public fun LocalStorageModule.asNotificationLocalStorage(): NotificationLocalStorage {
    return NotificationLocalStorage(this)
}
