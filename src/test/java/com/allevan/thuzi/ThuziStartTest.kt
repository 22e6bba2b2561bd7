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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * App start as KibaApplication.onCreate does it (it cannot run yet: nothing binds PermissionManager
 * before the permissions area joins): Firebase, the container of AppModule and Turbopump.modules(),
 * the initializer, then the session reset that applies the bundled content.
 */
internal fun startApp(context: Context) {
    FirebaseApp.initializeApp(context)
    AppBootstrap.initialize(listOf(AppModule()) + Turbopump.modules(), listOf(), context)
    App.resolve<Initializer>().initialize()
    runBlocking { App.resolve<Session>().reset() }
    shadowOf(Looper.getMainLooper()).idle()
}

@RunWith(RobolectricTestRunner::class)
class ThuziStartTest {
    @Test
    fun thuziModuleInstallsThroughTurbopumpAndStartsItsAttendeeService() {
        startApp(ApplicationProvider.getApplicationContext())
        assertTrue(Turbopump.modules().any { it is ThuziAssembly })
        // built at start, one for the app
        assertSame(App.resolve<AttendeeService>(), App.resolve<AttendeeService>())
    }

    @Test
    fun metricLabelsNameTheirEvents() {
        assertEquals("fan_scan/checkin_success", EventName.fanScanCheckInSuccess.name)
        assertEquals("fan_scan/checkin_failure", EventName.fanScanCheckInFailure.name)
        assertEquals(Screen("Tickets", "ticketing_tickets_scan"), Screen.ticketScanMetric("Tickets"))
        assertEquals(Screen("Login", "ticketing_showclix_login"), Screen.showclixLoginMetric("Login"))
    }
}
