/*
 * Holds the registration API and page URLs, brand and event ids, and an analytics screen name.
 * getSerializer returns this class's own kotlinx serializer, so code working through
 * KiboSerializable can encode or decode it without naming the type.
 */
package com.allevan.thuzi.registration.model

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class RegistrationConfiguration(
    val apiUrl: String,
    val registrationUrl: String,
    val brandId: String,
    val eventId: String,
    val analytics: Analytics,
) : KiboSerializable<RegistrationConfiguration> {

    override fun getSerializer(): KSerializer<RegistrationConfiguration>
        = serializer()

    @Serializable
    data class Analytics(
        val screenName: String,
    )
}
