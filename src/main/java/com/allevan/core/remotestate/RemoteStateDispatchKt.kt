/*
 * Builds a RemoteStateEntry from the four arguments and hands it straight to the receiver's
 * dispatch, so callers never construct entries themselves.
 */
package com.allevan.core.remotestate

import kotlinx.serialization.json.JsonElement

public fun RemoteStateDispatcher.dispatchEntry(
    key: String,
    value: JsonElement,
    domain: RemoteStateEntry.Domain,
    isUrgent: Boolean,
): Unit = dispatch(
    RemoteStateEntry(
        key = key,
        value = value,
        domain = domain,
        isUrgent = isUrgent,
    )
)
