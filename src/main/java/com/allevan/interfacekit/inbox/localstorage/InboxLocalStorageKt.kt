package com.allevan.interfacekit.inbox.localstorage

import com.allevan.interfacekit.common.CommonStorage

/**
 * Each call builds a new node; nothing is cached between calls.
 */
public fun CommonStorage.inbox(): InboxLocalStorage {
    return InboxLocalStorage(this)
}

/** The inbox node of [commonStorage]; same as [CommonStorage.inbox]. */
public fun inboxLocalStorage(commonStorage: CommonStorage): InboxLocalStorage = commonStorage.inbox()
