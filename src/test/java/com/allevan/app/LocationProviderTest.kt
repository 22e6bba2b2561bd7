package com.allevan.app

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import androidx.test.core.app.ApplicationProvider
import com.allevan.app.location.GeofenceBroadcastReceiver
import com.allevan.app.location.toGeofence
import com.allevan.core.location.recipe.Region
import com.allevan.core.CoreStart
import com.allevan.core.localstorage.LocalStorage
import com.allevan.core.localstorage.localStorage
import com.allevan.core.location.localstorage.location
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.logging.LogLevel
import com.allevan.toolkit.logging.multilogging.LogSink
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.Geofence
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Play Services is not on this machine: its location clients answer as on a device without it
 * (ApiException 17), and the geofence intent is built here as Play Services would send it.
 */
@RunWith(RobolectricTestRunner::class)
class LocationProviderTest {

    private val logs = mutableListOf<String>()
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val region = Region(3, Region.Center(48.85, 2.35), 150f)

    @Before
    fun start() = CoreStart.start(listOf(object : LogSink {
        override fun log(priority: LogLevel, message: String, tag: String?, throwable: Throwable?, vararg args: Any?) {
            if ("Geofencing" in message) logs += message
        }
    }))

    @Test
    fun providerMapsRegionsToGeofencesOnTheRealClientsAndLogsTheirFailures() {
        val geofence = region.toGeofence()
        assertEquals(listOf("3", 48.85, 2.35, 150f, Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT),
            listOf(geofence.requestId, geofence.latitude, geofence.longitude, geofence.radius, geofence.transitionTypes))

        val provider = LocationProviderFactory(App, Params())
        var called = false
        provider.addGeofences(listOf(region)) { called = true }
        provider.removeGeofences { called = true }
        repeat(50) { if (logs.size < 2) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) } }
        assertFalse(called)
        // (the app's own start may log one more)
        assertTrue(logs.count { it.contains("Geofencing error [17]") } >= 2)
        assertThrows(ApiException::class.java) { runBlocking { provider.lastKnownLocation().first() } }
    }

    @Test
    fun receiverDropsOtherIntentsAndLogsGeofencingErrors() {
        val receiver = GeofenceBroadcastReceiver()
        receiver.onReceive(context, Intent("other").putExtras(geofenceIntent(Geofence.GEOFENCE_TRANSITION_ENTER)))
        receiver.onReceive(context, Intent("com.allevan.app.ACTION_GEOFENCE_EVENT").putExtra("gms_error_code", 1000))
        assertEquals(1, logs.size)
        assertTrue(logs.single().endsWith("Geofencing error [1000]: GEOFENCE_NOT_AVAILABLE"))
    }

    @Test
    fun enteringAndLeavingARegionUpdateTheStoredRegionsAndSendThemUrgently() {
        val server = StubServer(StubServer.port()).start()
        try {
            val regions = App.resolve<LocalStorage>().localStorage().location().regions
            val receiver = GeofenceBroadcastReceiver()

            receiver.onReceive(context, geofenceIntent(Geofence.GEOFENCE_TRANSITION_ENTER))
            CoreStart.eventually { regions.value.takeIf { it == setOf(3) } }
            val sent = CoreStart.eventually { CoreStart.posted("/remote-state/main").lastOrNull() }.jsonObject["body"]!!.jsonArray
            // with what the app queued at start while the server was down
            assertTrue(("regions" to "[3]") in sent.map { it.jsonObject.let { e -> e["key"]!!.jsonPrimitive.content to e["value"].toString() } })

            receiver.onReceive(context, geofenceIntent(Geofence.GEOFENCE_TRANSITION_EXIT))
            CoreStart.eventually { regions.value.takeIf { it.isEmpty() } }
        } finally {
            server.stop()
        }
    }

    /** The intent Play Services sends for a transition of [region]. */
    private fun geofenceIntent(transition: Int) = Intent("com.allevan.app.ACTION_GEOFENCE_EVENT")
        .putExtra("com.google.android.location.intent.extra.transition", transition)
        .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(
            Parcel.obtain().run { (region.toGeofence() as Parcelable).writeToParcel(this, 0); marshall() }))
}
