package com.allevan.interfacekit.common

import com.allevan.core.localstorage.ScopedLocalStorage

/**
 * Returns a new node per call, rooted at this scoped storage.
 */
public fun ScopedLocalStorage.interfaceKit(): InterfaceKitScopedStorage = InterfaceKitScopedStorage(this)

/** The project's "interfaceKit" node, under the name the inbox storage uses. */
public typealias CommonStorage = InterfaceKitScopedStorage

/** This project storage's "interfaceKit" node. */
public val ScopedLocalStorage.commonStorage: CommonStorage get() = interfaceKit()
