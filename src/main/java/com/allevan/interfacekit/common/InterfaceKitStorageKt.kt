/*
 * Each call builds a new "interfaceKit" node under this storage.
 */
package com.allevan.interfacekit.common

import com.allevan.core.localstorage.LocalStorage

public fun LocalStorage.interfaceKit(): InterfaceKitStorage = InterfaceKitStorage(this)
