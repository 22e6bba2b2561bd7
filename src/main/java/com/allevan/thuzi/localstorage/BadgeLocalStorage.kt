package com.allevan.thuzi.localstorage

import com.allevan.core.localstorage.LocalStorage2
import com.allevan.core.localstorage.LocalStorageNode
import com.allevan.core.localstorage.LocalStorageParent
import com.allevan.core.localstorage.LocalStorageProperty
import com.allevan.core.localstorage.PropertyDelegate
import com.allevan.thuzi.badges.data.Badge
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Storage node "thuzi" of a project: the registration (tokens, attendee, code), the badges and
 * the attendee's state.
 */
public class BadgeLocalStorage(parent: LocalStorageParent) : LocalStorageNode("thuzi", parent) {
    public val jwtToken: LocalStorageProperty<String?> by stored(null)
    public val tokenExpiry: LocalStorageProperty<String?> by stored(null)
    public val attendeeId: LocalStorageProperty<String?> by stored(null)
    public val qrCode: LocalStorageProperty<String?> by stored(null)
    public val firstName: LocalStorageProperty<String?> by stored(null)
    public val badges: LocalStorageProperty<List<Badge>> by stored(emptyList())
    public val state: LocalStorageProperty<ThuziState> by stored(ThuziState())

    public companion object {
        /** The "thuzi" node of [projectStorage]. */
        public fun getThuziStorage(projectStorage: LocalStorage2): BadgeLocalStorage = BadgeLocalStorage(projectStorage)
    }
}

/** A JSON-stored property; [default] while nothing is stored. */
private inline fun <reified T> stored(default: T): PropertyDelegate<T> = PropertyDelegate(
    null,
    { key, container -> { container.read(key)?.let { App.resolve<Json>().decodeFromString<T>(it) } ?: default } },
    { key, container -> { value -> container.write(key, App.resolve<Json>("localStorage").encodeToString(value)) } },
)
