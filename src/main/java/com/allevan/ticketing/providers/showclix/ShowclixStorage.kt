package com.allevan.ticketing.providers.showclix

import com.allevan.core.localstorage.LocalStorage2
import com.allevan.core.localstorage.LocalStorageNode
import com.allevan.core.localstorage.LocalStorageProperty
import com.allevan.core.localstorage.LocalStorageProvider
import com.allevan.core.localstorage.PropertyDelegate
import com.allevan.core.localstorage.UserStorage
import com.allevan.core.localstorage.set
import com.allevan.core.localstorage.userLocalStorage
import com.allevan.ticketing.models.Ticket
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Storage node "showclix" of a project: the token a magic link brought and the member it names,
 * the email a magic link was sent to while the login waits for it ([session]), the member's
 * tickets, and the verified login ([userLocalStorage], the user storage's Showclix entry).
 */
public class ShowclixStorage(parent: LocalStorage2) : LocalStorageNode("showclix", parent) {
    public val token: LocalStorageProperty<String?> by stored(null)
    public val memberId: LocalStorageProperty<String?> by stored(null)
    public val session: LocalStorageProperty<String?> by stored(null)
    public val tickets: LocalStorageProperty<List<Ticket>> by stored(emptyList())
    public val userLocalStorage: UserToken = UserToken(parent.userLocalStorage())

    /** The Showclix token of the user storage: set once the member's token is verified. */
    public class UserToken(private val user: UserStorage) {
        public val token: String? get() = user.email.value[LocalStorageProvider.SHOWCLIX.key]
        public val tokenFlow: Flow<String?> get() = user.email.flow.map { it[LocalStorageProvider.SHOWCLIX.key] }

        public fun set(token: String?): Unit = user.set(LocalStorageProvider.SHOWCLIX, token)
    }
}

/** The "showclix" node of [projectStorage]. */
public fun showclixStorage(projectStorage: LocalStorage2): ShowclixStorage = ShowclixStorage(projectStorage)

/** The "showclix" node of this project storage. */
@JvmName("showclixStorageOf")
public fun LocalStorage2.showclixStorage(): ShowclixStorage = ShowclixStorage(this)

/**
 * Converts a [LocalStorage2] instance to a [ShowclixStorage].
 *
 * @return A [ShowclixStorage] instance that wraps this [LocalStorage2].
 */
fun LocalStorage2.showclix(): ShowclixStorage = ShowclixStorage(this)

/** A JSON-stored property; [default] while nothing is stored. */
private inline fun <reified T> stored(default: T): PropertyDelegate<T> = PropertyDelegate(
    null,
    { key, container -> { container.read(key)?.let { App.resolve<Json>().decodeFromString<T>(it) } ?: default } },
    { key, container -> { value -> container.write(key, App.resolve<Json>("localStorage").encodeToString(value)) } },
)
