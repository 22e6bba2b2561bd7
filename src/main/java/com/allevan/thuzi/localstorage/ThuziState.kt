package com.allevan.thuzi.localstorage

import com.allevan.thuzi.models.DispatchedThuziState
import kotlinx.serialization.Serializable

/**
 * The attendee's state as the Thuzi API last gave it; empty until then. [answers] holds the
 * attendee's custom answers by question index.
 */
@Serializable
public data class ThuziState(
    val answers: Map<String, String> = emptyMap(),
    val postalCode: String? = null,
    val email: String? = null,
    val virtualAccessCards: List<String>? = null,
) {
    /** The state as remote state's "thuzi" entry carries it. */
    public fun dispatched(registered: Boolean): DispatchedThuziState =
        DispatchedThuziState(registered, answers, postalCode, virtualAccessCards.orEmpty())
}
