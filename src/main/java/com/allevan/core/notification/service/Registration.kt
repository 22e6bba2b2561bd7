/*
 * Serializable record of a registration token, platform and locale, with the token serialized
 * under the name registration_token.
 */
package com.allevan.core.notification.service

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Registration(
    @SerialName("registration_token")
    val registrationToken: String,
    val platform: String,
    val locale: String,
)
