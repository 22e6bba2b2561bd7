package com.allevan.interfacekit.common

import com.allevan.core.localstorage.LocalStorage
import com.allevan.core.localstorage.LocalStorageNode

/**
 * Node under the "interfaceKit" key; the scoped variant uses the same key.
 */
public class InterfaceKitStorage internal constructor(parent: LocalStorage) : LocalStorageNode(
    lookupKey = "interfaceKit",
    parent = parent,
)

/** The interface kit's storage node under the name its nodes (permissions) use. */
public typealias InterfaceKitCommon = InterfaceKitStorage
