/*
 * Implements NotificationManager by delegating to the repository: each isEnabled read queries it,
 * and register stores a non-null token before registering.
 */
package com.allevan.core.notification.manager

import com.allevan.core.notification.repository.NotificationRepository
import kotlinx.coroutines.flow.collect

internal class CoreNotificationManager(private val notificationRepository: NotificationRepository) : NotificationManager {

    override val isEnabled: Boolean
        get() = notificationRepository.isEnabled()

    override suspend fun register(token: String?) {
        if (token != null) notificationRepository.storeToken(token)
        // collect() drives the returned flow to completion and discards every result; a null token
        // still reaches register.
        notificationRepository.register(token).collect()
    }
}
