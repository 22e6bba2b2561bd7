/*
 * Checks how permission state is read. Requested permissions come from the manifest and grants
 * come through Context.hasPermission. The location, notification and Bluetooth conditions of the
 * app's container follow the grants once PermissionManager is told the requested permissions and
 * the main looper is drained. The Bluetooth adapter is switched on before the core starts.
 */
package com.allevan.core.permissions

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.allevan.core.bluetooth.BluetoothPermissionCondition
import com.allevan.core.CoreStart
import com.allevan.core.location.conditions.LocationPermissionsCondition
import com.allevan.core.permissions.notification.conditions.NotificationPermissionCondition
import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.core.utils.ActivityUtils
import com.allevan.core.utils.hasPermission
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionsBluetoothTest {

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun requestedPermissionsComeFromTheManifestAndGrantsAreRead() {
        // A plain Activity is enough, because the requested list is read from the app's manifest.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(ActivityUtils.getRequestedPermissions(activity).containsAll(
            listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS)))
        // No grant has been made yet, so the check starts false.
        assertFalse(context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertTrue(context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
    }

    /** Location, notification and Bluetooth conditions of the app's container as grants change and the main activity's resume refreshes them. */
    @Test
    fun permissionConditionsFollowTheGrantedPermissions() {
        shadowOf(context.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        CoreStart.start()
        val conditions = listOf(LocationPermissionsCondition.key, NotificationPermissionCondition.KEY, BluetoothPermissionCondition.KEY)
            .map { App.resolve<ConditionEvaluator>(it) }
        // Stands in for the activity's resume. It passes the requested permissions to
        // PermissionManager, idles the main looper so queued updates run, and then reads the three
        // conditions in the order location, notification, Bluetooth.
        val resumed = {
            App.resolve<PermissionManager>().updateRequestedPermissions(ActivityUtils.getRequestedPermissions(context))
            shadowOf(Looper.getMainLooper()).idle()
            conditions.map { it.check(null) }
        }
        // The Bluetooth condition is true while grants are missing, the opposite of the other two.
        assertEquals(listOf(false, false, true), resumed())
        val granted = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        // All five permissions are granted at once and later denied at once, so each condition
        // flips together.
        shadowOf(context as Application).grantPermissions(*granted)
        assertEquals(listOf(true, true, false), resumed())
        shadowOf(context as Application).denyPermissions(*granted)
        assertEquals(listOf(false, false, true), resumed())
        // Building the condition again shares the one service: one adapter-state receiver stays registered.
        App.resolve<ConditionEvaluator>(BluetoothPermissionCondition.KEY).check(null)
        // Exactly one receiver for adapter state changes is registered, even after the condition
        // is resolved again.
        assertEquals(1, shadowOf(context as Application).registeredReceivers
            .count { it.intentFilter.hasAction(BluetoothAdapter.ACTION_STATE_CHANGED) })
    }
}
