/*
 * Keeps one readiness flag that is true only while the adapter is enabled and the permission
 * requirement is met. Two inputs feed it: a broadcast receiver updates the adapter field on each
 * state-change broadcast, and a PermissionsCollector in the given scope updates the permission
 * field from the granted-permission stream. Each input writes its own field and then calls
 * refreshState, which recomputes the StateFlow from both fields. Initialization reads the current
 * adapter state before registering the receiver.
 */
package com.allevan.core.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.fragment.app.FragmentActivity
import com.allevan.core.permissions.PermissionManager
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.logging.error
import com.allevan.toolkit.versionprovider.VersionProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

internal class ConcreteBluetoothService(
    context: Context,
    buildConfigProvider: VersionProvider,
    scope: CoroutineScope,
) : BluetoothService {

    private val stateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra defaults to 0, which is not STATE_ON, so the adapter counts as off.
            // Transitional states such as turning on also count as off.
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
            setAdapterEnabled(state == BluetoothAdapter.STATE_ON)
            refreshState()
        }
    }

    private var adapterEnabled = false

    /**
     * Stays false until the collector's first emission, so the state cannot become true before
     * permissions have been checked.
     */
    private var permissionsGranted = false

    /**
     * Starts false and is set only by refreshState.
     */
    override val state = MutableStateFlow(false)

    init {
        try {
            val bluetoothManager: BluetoothManager = context.getSystemService(BluetoothManager::class.java)
            adapterEnabled = bluetoothManager.adapter?.isEnabled ?: false
            // Publishes the initial adapter state. With permissions still false, this keeps the
            // flow false.
            refreshState()
            // The receiver fires only on changes, so without the read above the adapter field
            // would stay false until the next toggle.
            context.registerReceiver(stateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))

            scope.launch {
                PermissionManager.observeGrantedPermissions().collect(
                    PermissionsCollector(this@ConcreteBluetoothService, buildConfigProvider)
                )
            }
        } catch (e: SecurityException) {
            // Any SecurityException skips the remaining steps, so the receiver or the permission
            // collector may never start and the state can stay false.
            AppHolder.app.logger.error("Trying to access BluetoothService without permission", exception = e)
        }
    }

    override suspend fun enableBluetooth(activity: FragmentActivity) {
        // The full package name picks the top-level helper rather than this member of the same
        // name.
        com.allevan.core.bluetooth.enableBluetooth(activity)
    }

    /**
     * Setters only store the flag. Callers must follow with refreshState to publish it.
     */
    internal fun setAdapterEnabled(value: Boolean) {
        adapterEnabled = value
    }

    internal fun setPermissionsGranted(value: Boolean) {
        permissionsGranted = value
    }

    /**
     * Example: adapter on but permissions false gives false. Only both true gives true.
     */
    internal fun refreshState() {
        state.value = adapterEnabled && permissionsGranted
    }

}
