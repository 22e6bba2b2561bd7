/*
 * Exposes whether the device is online as a flow, with observeOnline and PlatformNetworkMonitor as
 * aliases.
 */
package com.allevan.toolkit.net

import kotlinx.coroutines.flow.Flow

interface ConnectivityProvider {
    val online: Flow<Boolean>

    /** Same as [online]. */
    val observeOnline: Flow<Boolean> get() = online
}

typealias PlatformNetworkMonitor = ConnectivityProvider
