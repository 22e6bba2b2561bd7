/*
 * Turns each emitted set of granted permission names into the service's permission flag, then has
 * the service republish its combined readiness state.
 */
package com.allevan.core.bluetooth

import android.Manifest
import android.os.Build
import com.allevan.toolkit.versionprovider.VersionProvider
import kotlinx.coroutines.flow.FlowCollector

internal class PermissionsCollector(
    private val service: ConcreteBluetoothService,
    private val versionProvider: VersionProvider,
) : FlowCollector<Set<String>> {

    override suspend fun emit(value: Set<String>) {
        updateGrantedPermissions(value)
    }

    /**
     * Example: on SDK 31 a set holding only BLUETOOTH_CONNECT gives false, while on SDK 30 even an
     * empty set gives true. The version comes from the VersionProvider, not Build.VERSION.
     */
    private fun updateGrantedPermissions(grantedPermissions: Set<String>) {
        // The connect and scan permissions only have to be granted from Android 12 on.
        service.setPermissionsGranted(
            versionProvider.sdkVersion < Build.VERSION_CODES.S ||
                (grantedPermissions.contains(Manifest.permission.BLUETOOTH_CONNECT) &&
                    grantedPermissions.contains(Manifest.permission.BLUETOOTH_SCAN))
        )
        // Must follow the setter, since the setter alone leaves the StateFlow unchanged.
        service.refreshState()
    }
}
