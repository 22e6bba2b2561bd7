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
 * the attendee's state. The other names the callers use stand for the same stored values.
 */
public class BadgeLocalStorage(parent: LocalStorageParent) : LocalStorageNode("thuzi", parent) {
    public val jwtToken: LocalStorageProperty<String?> by stored(null)
    public val tokenExpiry: LocalStorageProperty<String?> by stored(null)
    public val attendeeId: LocalStorageProperty<String?> by stored(null)
    public val qrCode: LocalStorageProperty<String?> by stored(null)
    public val firstName: LocalStorageProperty<String?> by stored(null)
    public val badges: LocalStorageProperty<List<Badge>> by stored(emptyList())
    public val state: LocalStorageProperty<ThuziState> by stored(ThuziState())

    public val jwt: LocalStorageProperty<String?> get() = jwtToken
    public val token: LocalStorageProperty<String?> get() = jwtToken
    public val barcodeValue: LocalStorageProperty<String?> get() = qrCode
    /** The attendee's code, sent as the survey's cookie. */
    public val badge: LocalStorageProperty<String?> get() = qrCode
    public val userFirstName: LocalStorageProperty<String?> get() = firstName
    public val cache: LocalStorageProperty<ThuziState> get() = state
    public val store: BadgeLocalStorage get() = this

    public fun state(): LocalStorageProperty<ThuziState> = state

    /** Non-blank while registered: the token the registration stored (wiped to register again). */
    public fun registrationEntry(): LocalStorageProperty<String?> = jwtToken

    public fun getBadges(): List<Badge> = badges.value

    public fun saveBadges(list: List<Badge>): Unit = badges.set(list)

    public companion object {
        /** The "thuzi" node of [projectStorage]. */
        public fun getThuziStorage(projectStorage: LocalStorage2): BadgeLocalStorage = BadgeLocalStorage(projectStorage)
        public fun of(projectStorage: LocalStorage2): BadgeLocalStorage = BadgeLocalStorage(projectStorage)
        public fun from(projectStorage: LocalStorage2): BadgeLocalStorage = BadgeLocalStorage(projectStorage)
        public fun forScope(projectStorage: LocalStorage2): BadgeLocalStorage = BadgeLocalStorage(projectStorage)
        public fun forStorage(projectStorage: LocalStorage2): BadgeLocalStorage = BadgeLocalStorage(projectStorage)
    }
}

/** The "thuzi" node of this project's storage. */
public fun LocalStorage2.thuziStorage(): BadgeLocalStorage = BadgeLocalStorage(this)

/** The "thuzi" node of this project's storage. */
@Suppress("FunctionName")
public fun LocalStorage2.BadgeLocalStorage(): BadgeLocalStorage = BadgeLocalStorage(this)

/** A JSON-stored property; [default] while nothing is stored. */
private inline fun <reified T> stored(default: T): PropertyDelegate<T> = PropertyDelegate(
    null,
    { key, container -> { container.read(key)?.let { App.resolve<Json>().decodeFromString<T>(it) } ?: default } },
    { key, container -> { value -> container.write(key, App.resolve<Json>("localStorage").encodeToString(value)) } },
)
