/*
 * Exposes permission bookkeeping for the receiver and builds a new PermissionsStore on each
 * property read.
 */
package com.allevan.interfacekit.permissions

import com.allevan.interfacekit.common.InterfaceKitCommon

@ExperimentalStdlibApi
val InterfaceKitCommon.permissions
    get() = PermissionsStore(this)
