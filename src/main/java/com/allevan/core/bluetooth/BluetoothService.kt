/*
 * Exposes Bluetooth readiness as a StateFlow and a suspending request to switch Bluetooth on.
 */
package com.allevan.core.bluetooth

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.StateFlow

internal interface BluetoothService {
    val state: StateFlow<Boolean>
    suspend fun enableBluetooth(activity: FragmentActivity)
}
