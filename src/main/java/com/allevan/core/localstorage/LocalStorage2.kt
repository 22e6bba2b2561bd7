package com.allevan.core.localstorage

/**
 * Storage of the values of [project]: nodes put under it store their values under the project's
 * scope of [localStorageContainer].
 */
public class LocalStorage2(
    private val project: String,
    override val localStorageContainer: StorageContainer,
) : LocalStorageParent {

    override val storageKey: PropertyKey = PropertyKey(project)

    public fun appId(): String = project

    public fun getName(): String = project
}

typealias ScopedLocalStorage = LocalStorage2
typealias User = LocalStorage2
typealias UserLocalStorage = UserStorage

/** The "user" node of this project's storage. */
public fun LocalStorage2.userLocalStorage(): UserStorage = user

/** Stores the token of [type] in this user storage; same as [UserStorage.putValue]. */
public fun UserStorage.set(type: LocalStorageProvider, token: String?): Unit = putValue(type, token)
