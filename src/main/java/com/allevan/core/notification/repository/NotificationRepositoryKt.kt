/*
 * Extension that wraps this LocalStorage receiver in a new NotificationRepository2.
 */
package com.allevan.core.notification.repository

import com.allevan.core.localstorage.LocalStorage

fun LocalStorage.notificationRepository(): NotificationRepository2 =
NotificationRepository2(this)
