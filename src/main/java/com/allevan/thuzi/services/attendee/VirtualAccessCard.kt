/*
 * Serializable access card holding one string id, listed within Attendee.
 */
package com.allevan.thuzi.services.attendee

import kotlinx.serialization.Serializable

@Serializable
public data class VirtualAccessCard(
    val id: String,
)
