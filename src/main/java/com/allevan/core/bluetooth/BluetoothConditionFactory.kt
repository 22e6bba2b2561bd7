/*
 * Creates a fresh BluetoothPermissionCondition around the given service on each call.
 */
package com.allevan.core.bluetooth

internal object BluetoothConditionFactory {

    fun createPermissionCondition(
        service: BluetoothService,
    ) = BluetoothPermissionCondition(service)
}
