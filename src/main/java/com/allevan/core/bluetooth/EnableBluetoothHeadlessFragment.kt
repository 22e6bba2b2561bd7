/*
 * Runs the enable-Bluetooth request inside a UI-less fragment and signals completion through a
 * deferred. On creation it either first asks for the connect and scan permissions and launches the
 * system enable dialog only once they are granted, or launches the dialog directly on older
 * versions. The deferred completes when the dialog returns or the permissions are refused. Callers
 * suspend on awaitPermissionResult and then remove the fragment.
 */
package com.allevan.core.bluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

public class EnableBluetoothHeadlessFragment : Fragment() {

    /**
     * Once completed, further complete calls are ignored, so repeated results have no effect.
     */
    private val permissionResult = CompletableDeferred<Unit>()
    private val permissionManager by lazy(PermissionManagerProvider)

    private val REQUEST_ENABLE_CODE = 7

    /**
     * Completes on any result code, so both accepting and cancelling end the wait.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_ENABLE_CODE) {
            permissionResult.complete(Unit)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From S on, the enable intent needs the connect permission granted at runtime, so
        // permissions are requested first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Tied to the fragment's lifecycle, so the collection is cancelled when the fragment
            // is destroyed.
            lifecycleScope.launch {
                collectPermissions()
            }
        } else {
            requestEnableBluetooth()
        }
    }

    public suspend fun awaitPermissionResult() {
        permissionResult.await()
    }

    private suspend fun collectPermissions() {
        // The cast assumes the host is a FragmentActivity. Since onCreate runs after attach,
        // activity is set here.
        val activity = activity as FragmentActivity
        permissionManager.requestPermissionsWithPanels(
            activity,
            null,
            null,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN,
        ).collectLatest { granted ->
            if (granted) {
                // Each granted emission starts the enable dialog again.
                requestEnableBluetooth()
            } else {
                // Refusal ends the wait without showing the enable dialog.
                permissionResult.complete(Unit)
            }
        }
    }

    /**
     * Skipped when the fragment is detached or the activity is finishing.
     */
    internal fun removeFragment() {
        activity?.let { fragmentActivity ->
            if (!fragmentActivity.isFinishing) {
                fragmentActivity
                    .supportFragmentManager
                    .beginTransaction()
                    .remove(this)
                    .commit()
            }
        }
    }

    /**
     * The result comes back through onActivityResult with REQUEST_ENABLE_CODE.
     */
    private fun requestEnableBluetooth() {
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_CODE)
    }
}
