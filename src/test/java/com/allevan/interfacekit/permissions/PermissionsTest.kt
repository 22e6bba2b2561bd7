/*
 * Exercises the permission manager from the App container against a running MainActivity. The ask
 * helper starts requestPermissionsWithPanels in the activity's lifecycle scope and can act on the
 * latest dialog shown. It then plays the system's answer by dispatching a permission result back
 * through the activity. The tests cover a grant, a refusal, an already-granted permission, the
 * rationale panel that precedes a new request, and the settings panel shown after a refusal,
 * including a return from the settings screen. The shared PermissionManager.permissions value is
 * checked after each grant.
 */
package com.allevan.interfacekit.permissions

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH_SCAN
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import com.allevan.app.MainActivity
import com.allevan.core.permissions.PermissionManager
import com.allevan.core.permissions.RationalePanelConfig
import com.allevan.core.permissions.SettingsPanelConfig
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.allevan.interfacekit.widgets.WidgetsStart
import com.allevan.interfacekit.widgets.WidgetsStart.idleUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * J18 through the container KibaApplication builds and MainActivity: the manager bound by
 * InterfaceKitAssembly asks through the headless fragment, shows its panels through the navigator.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer(StubServer.port()).start()

    @After
    fun stopServer() = server.stop()

    private fun start(): MainActivity = WidgetsStart.start().get()

    /** Asks as callers do (from the activity's scope); the system answers [grant] for [permission]. */
    private fun MainActivity.ask(
        permission: String,
        grant: Boolean?,
        rationale: RationalePanelConfig? = null,
        settings: SettingsPanelConfig? = null,
        panel: ((AlertDialog) -> Unit)? = null,
    ): Boolean {
        // Written from the coroutine and read after idling; it stays null until the manager's flow
        // emits its first answer.
        var answer: Boolean? = null
        lifecycleScope.launch {
            answer = App.resolve<PermissionManager>().requestPermissionsWithPanels(this@ask, rationale, settings, permission).first()
        }
        // With a condition that is already true, this only gives the launched coroutine a chance
        // to run, so the panel or the system request exists before it is read below.
        idleUntil { true }
        // When a panel callback is given, it gets the latest dialog, so a panel must already be
        // showing at this point.
        panel?.invoke(ShadowDialog.getLatestDialog() as AlertDialog)
        // A null grant means the system is not expected to be asked at all, for example when the
        // permission is already held or a panel's button has decided the answer.
        if (grant != null) {
            val request = shadowOf(this).lastRequestedPermission
            // The request must carry exactly this one permission, in a list of one.
            assertEquals(listOf(permission), request.requestedPermissions.toList())
            // The permission is granted in the application before the result is dispatched, so any
            // check the manager makes on the result agrees with the answer.
            if (grant) shadowOf(app).grantPermissions(permission)
            // As the system answers: through the activity's dispatch of the request's result.
            val result = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(permission))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(if (grant) PERMISSION_GRANTED else PERMISSION_DENIED))
            // The result goes back under the request code that the activity recorded, so it
            // reaches the pending request rather than a new one.
            shadowOf(this).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, result)
        }
        // Idles until the coroutine has stored the manager's answer, which is then returned.
        idleUntil { answer != null }
        return answer!!
    }

    private fun AlertDialog.press(button: Int) {
        getButton(button).performClick()
        // Runs what the button's click posted, such as dismissing the dialog or starting the next
        // request, before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun askingGrantsAndRefusals() {
        val activity = start()
        assertTrue(activity.ask(ACCESS_FINE_LOCATION, grant = true))
        // A grant is reflected in the manager's shared permissions value, not only in the answer
        // returned.
        assertTrue(ACCESS_FINE_LOCATION in PermissionManager.permissions.value)
        // Granted already: answered without asking the system again.
        shadowOf(activity).lastRequestedPermission.also { before ->
            assertTrue(activity.ask(ACCESS_FINE_LOCATION, grant = null))
            // The last request recorded by the shadow must be the very same object as before,
            // which shows that no new system request was made.
            assertTrue(before === shadowOf(activity).lastRequestedPermission)
        }
        assertFalse(activity.ask(ACCESS_COARSE_LOCATION, grant = false))
        // A refusal leaves the permission reported as not granted by the manager.
        assertFalse(App.resolve<PermissionManager>().arePermissionsGranted(ACCESS_COARSE_LOCATION))
    }

    @Test
    fun rationaleAndSettingsPanels() {
        val activity = start()
        val rationale = RationalePanelConfig("Location", "Needed for the map", "Continue")
        // The system would show a rationale: the panel comes first, its button asks again.
        assertFalse(activity.ask(ACCESS_COARSE_LOCATION, grant = false))
        // From now on the system reports that a rationale should be shown for this permission, so
        // the manager shows the rationale panel before asking again.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(ACCESS_COARSE_LOCATION, true)
        assertTrue(activity.ask(ACCESS_COARSE_LOCATION, grant = true, rationale = rationale) { dialog ->
            assertTrue(dialog.isShowing)
            // The positive button leads on to the system request, which ask then answers with a
            // grant.
            dialog.press(DialogInterface.BUTTON_POSITIVE)
        })
        // Refused before and no rationale: the settings panel; declining it answers no.
        val settings = SettingsPanelConfig("Nearby", "Turn it on in settings", "Settings", "Not now",
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS))
        // Refuses the permission once without a rationale, so the next request takes the settings
        // panel path.
        assertFalse(activity.ask(BLUETOOTH_SCAN, grant = false))
        // Pressing the negative button gives false, and grant = null checks that no system request
        // was needed for that answer.
        assertFalse(activity.ask(BLUETOOTH_SCAN, grant = null, settings = settings) { it.press(DialogInterface.BUTTON_NEGATIVE) })
        // Accepting opens the settings screen; granted there, the answer is yes on return.
        var answer: Boolean? = null
        activity.lifecycleScope.launch {
            answer = App.resolve<PermissionManager>().requestPermissionsWithPanels(activity, null, settings, BLUETOOTH_SCAN).first()
        }
        idleUntil { true }
        (ShadowDialog.getLatestDialog() as AlertDialog).press(DialogInterface.BUTTON_POSITIVE)
        // The positive button starts the app details settings screen for a result, and the manager
        // does not answer while it is open.
        val opened = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.intent.action)
        assertNull(answer)
        shadowOf(app).grantPermissions(BLUETOOTH_SCAN)
        // The permission is granted before the result comes back; the result code is
        // RESULT_CANCELED, yet the answer is true, so the answer follows the permission's state.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_CANCELED, null)
        idleUntil { answer != null }
        assertEquals(true, answer)
        assertTrue(BLUETOOTH_SCAN in PermissionManager.permissions.value)
    }
}
