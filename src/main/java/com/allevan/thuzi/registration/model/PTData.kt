/*
 * Maps a JSON payload with capitalized keys onto Kotlin properties. The JWT and its expiry are
 * non-null strings, while the QR code and attendee id may be null. The attendee block and its
 * first name default to null when absent.
 */
package com.allevan.thuzi.registration.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PTData(
    @SerialName("QrCode") val qrCode: String?,
    @SerialName("AttendeeId") val attendeeId: String?,
    @SerialName("JwtToken") val jwt: String,
    @SerialName("JwtTokenExpiresOn") val tokenExpiry: String,
    @SerialName("Attendee") val attendee: Attendee? = null,
) {
    @Serializable
    data class Attendee(
        @SerialName("FirstName") val firstName: String? = null,
    )
}
