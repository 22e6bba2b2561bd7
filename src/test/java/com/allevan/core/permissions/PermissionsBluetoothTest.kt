package com.allevan.core.permissions

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.allevan.core.bluetooth.BluetoothAssembly
import com.allevan.core.bluetooth.BluetoothPermissionCondition
import com.allevan.core.bluetooth.BluetoothService
import com.allevan.core.conditions.ConditionsAssembly
import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.core.localstorage.LocalStorageAssembly
import com.allevan.core.utils.ActivityUtils
import com.allevan.core.utils.hasPermission
import com.allevan.toolkit.App
import com.allevan.toolkit.AppBootstrap
import com.allevan.toolkit.di.resolver.resolve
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
    fun bluetoothWithAdapterOnButNoConnectAndScanPermissionIsNotUsableSoItsConditionHolds() {
        shadowOf(context.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        AppBootstrap.initialize(listOf(LocalStorageAssembly(), ConditionsAssembly(), BluetoothAssembly()), listOf(), context)
        val service = App.resolve<BluetoothService>()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(service.state.value)
        assertTrue(App.resolve<ConditionEvaluator>(BluetoothPermissionCondition.KEY).check(null))
    }

    @Test
    fun requestedPermissionsComeFromTheManifestAndGrantsAreRead() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(ActivityUtils.getRequestedPermissions(activity).containsAll(
            listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS)))
        assertFalse(context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertTrue(context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
    }
}
