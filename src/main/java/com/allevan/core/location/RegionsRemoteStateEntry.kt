/*
 * Wraps a set of region ids as an urgent remote state entry named regions, whose value is a JSON
 * array of the ids in the set's iteration order.
 */
package com.allevan.core.location

import com.allevan.core.remotestate.RemoteStateEntry
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

@Serializable
data class RegionsRemoteStateEntry(val regions: Set<Int>) :
    RemoteStateEntry(
        "regions",
        JsonArray(regions.map { JsonPrimitive(it) }),
        isUrgent = true,
    )
