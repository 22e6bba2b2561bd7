/*
 * Storage node keyed "interfaceKit" beneath a scoped local storage; constructed only inside this
 * module.
 */
package com.allevan.interfacekit.common

import com.allevan.core.localstorage.LocalStorageNode
import com.allevan.core.localstorage.ScopedLocalStorage

public class InterfaceKitScopedStorage internal constructor(
    parent: ScopedLocalStorage
) : LocalStorageNode(
    lookupKey = "interfaceKit",
    parent = parent,
)
