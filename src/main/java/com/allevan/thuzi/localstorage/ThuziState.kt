package com.allevan.thuzi.localstorage

import kotlinx.serialization.Serializable

/**
 * The attendee's state as the Thuzi API last gave it; empty until then.
 */
@Serializable
public data class ThuziState(
    val isRegistered: Boolean = false,
    val virtualAccessCards: List<String>? = null,
)
