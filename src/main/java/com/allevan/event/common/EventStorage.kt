package com.allevan.event.common

import com.allevan.core.localstorage.LocalStorage2
import com.allevan.core.localstorage.LocalStorageNode
import com.allevan.core.localstorage.LocalStorageProperty
import com.allevan.core.localstorage.PropertyDelegate
import com.allevan.core.localstorage.PropertyKey
import com.allevan.core.localstorage.StorageContainer
import com.allevan.toolkit.app
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.serialization.json.Json

/**
 * Storage node named "event" under a project's storage: the ids in My Activities and in My
 * Schedule, each stored as one JSON array and empty when nothing is stored.
 */
public class EventStorage(parent: LocalStorage2) : LocalStorageNode("event", parent) {

    /** Ids of the activities in My Activities. */
    private val myActivities: LocalStorageProperty<Set<Long>> by idSet()

    /** Ids of the schedule items in My Schedule. */
    public val favoriteIds: LocalStorageProperty<Set<Long>> by idSet()

    public fun activities(): LocalStorageProperty<Set<Long>> = myActivities

    /** Minutes before each My Schedule item its reminder fires; null while none is chosen. */
    public val reminderMinutes: LocalStorageProperty<Int?> by PropertyDelegate<Int?>(
        null,
        { key: PropertyKey, container: StorageContainer -> { container.read(key)?.toIntOrNull() } },
        { key: PropertyKey, container: StorageContainer -> { minutes: Int? -> container.write(key, minutes?.toString().orEmpty()) } },
    )

    private fun idSet() = PropertyDelegate<Set<Long>>(
        null,
        { key: PropertyKey, container: StorageContainer ->
            { container.read(key)?.let { app.resolve<Json>().decodeFromString<Set<Long>>(it) } ?: emptySet() }
        },
        { key: PropertyKey, container: StorageContainer ->
            { ids: Set<Long> -> container.write(key, app.resolve<Json>("localStorage").encodeToString(ids)) }
        },
    )
}
