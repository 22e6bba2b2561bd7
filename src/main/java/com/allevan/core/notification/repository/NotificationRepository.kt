/*
 * Stores a token, reports enablement, and registers, emitting the results as a flow.
 */
package com.allevan.core.notification.repository

import kotlinx.coroutines.flow.Flow

interface NotificationRepository {
    fun storeToken(token: String)
    suspend fun register(token: String?): Flow<RegistrationResult>
    fun isEnabled(): Boolean
}
