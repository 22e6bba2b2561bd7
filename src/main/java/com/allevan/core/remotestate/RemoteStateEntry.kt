/*
 * Describes a serializable entry pairing a key with a nullable JSON value, a domain and an urgency
 * flag.
 */
package com.allevan.core.remotestate

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
open class RemoteStateEntry(
    val key: String,
    val value: JsonElement?,
    val domain: Domain = Domain.PROJECT,
    val isUrgent: Boolean,
) {

    enum class Domain {
        APP,
        PROJECT,
    }
}
