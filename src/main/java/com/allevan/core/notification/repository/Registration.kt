/*
 * Serializable value grouping an API URL, a project name and a push token.
 */
package com.allevan.core.notification.repository

import kotlinx.serialization.Serializable

@Serializable
data class Registration(
    val apiUrl: String,
    val project: String,
    val pushToken: String
)
