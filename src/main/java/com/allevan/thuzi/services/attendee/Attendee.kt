/*
 * Serializable attendee record: email is required, while missing fields decode as null or empty
 * lists.
 */
package com.allevan.thuzi.services.attendee

import kotlinx.serialization.Serializable

@Serializable
public data class Attendee(
    val postalCode: String? = null,
    val customAnswers: List<String?> = emptyList(),
    val virtualAccessCards: List<VirtualAccessCard> = emptyList(),
    val email: String,
)
