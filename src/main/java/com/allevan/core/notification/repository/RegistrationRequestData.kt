/*
 * Serializable data whose token and opt-in flag default to null, so they may be left unset; both
 * use snake_case serial names.
 */
package com.allevan.core.notification.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RegistrationRequestData(
    @SerialName("registration_token") val registrationToken: String? = null,
    val platform: String,
    val locale: String,
    @SerialName("is_optin")
    val isOptin: Boolean? = null
)
