/*
 * Starts the app under Robolectric and checks two things. First, that Turbopump installed the
 * Thuzi assembly and that AttendeeService resolves to one shared instance. Second, that the metric
 * helpers produce the expected event names and screen labels.
 */
package com.allevan.thuzi

import android.content.Context
import com.allevan.app.AppModule
import com.allevan.core.services.Initializer
import com.allevan.interfacekit.session.Session
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.allevan.ids.ThuziAssembly
import com.allevan.ids.fanScanCheckInFailure
import com.allevan.ids.fanScanCheckInSuccess
import com.allevan.core.metrics.Screen
import com.allevan.core.metrics.labels.EventName
import com.allevan.ticketing.metrics.showclixLoginMetric
import com.allevan.ticketing.metrics.ticketScanMetric
import com.allevan.thuzi.services.attendee.AttendeeService
import com.allevan.toolkit.App
import com.allevan.toolkit.AppBootstrap
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.turbopump.Turbopump
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import com.allevan.core.CoreStart
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's start (KibaApplication, from the manifest), then the main looper idled. */
internal fun startApp(context: Context) {
    // CoreStart.start() runs first. The main looper is idled afterwards so that work posted to it
    // during start has run before any assertion reads state.
    CoreStart.start()
    shadowOf(Looper.getMainLooper()).idle()
}

@RunWith(RobolectricTestRunner::class)
class ThuziStartTest {
    @Test
    fun thuziModuleInstallsThroughTurbopumpAndStartsItsAttendeeService() {
        startApp(ApplicationProvider.getApplicationContext())
        // Turbopump.modules() is read only after startApp. The check passes if any installed
        // module is a ThuziAssembly.
        assertTrue(Turbopump.modules().any { it is ThuziAssembly })
        // built at start, one for the app
        assertSame(App.resolve<AttendeeService>(), App.resolve<AttendeeService>())
    }

    @Test
    fun metricLabelsNameTheirEvents() {
        // The event names are compared as plain path-like strings, so renaming either label breaks
        // this test.
        assertEquals("fan_scan/checkin_success", EventName.fanScanCheckInSuccess.name)
        assertEquals("fan_scan/checkin_failure", EventName.fanScanCheckInFailure.name)
        // For the screen name "Tickets", the helper must yield a Screen whose second value is
        // "ticketing_tickets_scan". The login helper is checked the same way on the next line.
        assertEquals(Screen("Tickets", "ticketing_tickets_scan"), Screen.ticketScanMetric("Tickets"))
        assertEquals(Screen("Login", "ticketing_showclix_login"), Screen.showclixLoginMetric("Login"))
    }
}
