package com.allevan.core.localstorage

/**
 * Storage of the values of the whole app: nodes put under it store their values under the
 * [PropertyKey.APP] scope of [localStorageContainer].
 */
public interface LocalStorage : LocalStorageParent {
    public val keySeparator: KeySeparator

    /** The storage this one was derived from, if any. */
    public var parent: LocalStorage?

    /** Id of this installation; stored by [initialize], random until then. */
    public val installationId: LocalStorageProperty<String>

    override val storageKey: PropertyKey get() = PropertyKey(PropertyKey.APP)

    /** The storage at the top of the [parent] chain: this one when it has no parent. */
    public val cache: LocalStorage get() = parent?.cache ?: this

    /** The key signed requests carry: the [installationId]. */
    public fun cacheKey(): LocalStorageProperty<String> = installationId

    /** Stores the installation id when none is stored, so it stays the same from now on. */
    public fun initialize() {
        installationId.set(installationId.get())
    }
}

/**
 * The storage of the whole app kept in [container].
 */
public fun LocalStorage(container: StorageContainer): LocalStorage = LocalStorageImpl(container)

public fun LocalStorage.getCache(): LocalStorage = cache

/** The "core" node of this storage. */
public val LocalStorage.storage: LocalStorageModule get() = core

/** The "core" node of this storage. */
public fun LocalStorage.localStorage(): LocalStorageModule = core

/** The "core" node of [storage]. */
@JvmName("localStorageOf")
public fun localStorage(storage: LocalStorage): LocalStorageModule = storage.core
