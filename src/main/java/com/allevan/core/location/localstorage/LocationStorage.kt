package com.allevan.core.location.localstorage

import com.allevan.core.localstorage.LocalStorageModule
import com.allevan.core.localstorage.LocalStorageNode
import com.allevan.core.localstorage.LocalStorageParent
import com.allevan.core.localstorage.LocalStorageProperty
import com.allevan.core.localstorage.PropertyDelegate
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.serialization.json.Json

/**
 * Storage node "location": the ids of the regions the device is in.
 */
public class LocationStorage(parent: LocalStorageParent) : LocalStorageNode("location", parent) {

    /** Empty while nothing is stored. */
    public val regions: LocalStorageProperty<Set<Int>> by PropertyDelegate(
        null,
        { key, container -> { container.read(key)?.let { App.resolve<Json>().decodeFromString<Set<Int>>(it) } ?: emptySet() } },
        { key, container -> { value -> container.write(key, App.resolve<Json>("localStorage").encodeToString(value)) } },
    )
}

/** The "location" node under the core node. */
public fun LocalStorageModule.location(): LocationStorage = LocationStorage(this)
