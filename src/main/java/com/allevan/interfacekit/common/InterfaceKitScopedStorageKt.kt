package com.allevan.interfacekit.common

import com.allevan.core.localstorage.ScopedLocalStorage

/**
 * Returns a new node per call, rooted at this scoped storage.
 */
public fun ScopedLocalStorage.interfaceKit(): InterfaceKitScopedStorage = InterfaceKitScopedStorage(this)
