/*
 * Wraps a set of IDs as a project-domain remote state entry under a fixed key, with each ID as one
 * JSON array element.
 */
package com.allevan.event.scheduleItem

import com.allevan.core.remotestate.RemoteStateEntry
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

internal class MyScheduleItemsState(
    ids: Set<Long>,
) : RemoteStateEntry(
    key = "my_schedule_items",
    value = JsonArray(content = ids.map { JsonPrimitive(it) }),
    domain = RemoteStateEntry.Domain.PROJECT,
    false,
)
