/*
 * Packs the activity id set into a remote-state entry keyed "my_activities" in the project domain,
 * as a JSON array of numbers.
 */
package com.allevan.event.activity

import com.allevan.core.remotestate.RemoteStateEntry
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

internal class MyActivitiesEntry(ids: Set<Long>) : RemoteStateEntry(
    key = "my_activities",
    value = JsonArray(ids.map { JsonPrimitive(it) }),
    domain = RemoteStateEntry.Domain.PROJECT,
    false,
)
