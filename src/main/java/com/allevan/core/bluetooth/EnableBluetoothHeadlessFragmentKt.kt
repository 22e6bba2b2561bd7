/*
 * Adds a headless fragment with commitNow so its request starts at once, suspends until it
 * finishes, then removes it.
 */
package com.allevan.core.bluetooth

import androidx.fragment.app.FragmentActivity

public suspend fun enableBluetooth(activity: FragmentActivity) {
    val fragment = EnableBluetoothHeadlessFragment()
    activity
        .supportFragmentManager
        .beginTransaction()
        .add(fragment, null)
        .commitNow()

    fragment.awaitPermissionResult()
    fragment.removeFragment()
}
