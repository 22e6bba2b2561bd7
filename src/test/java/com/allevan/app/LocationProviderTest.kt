package com.allevan.app

import android.Manifest
import android.app.Application
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.IInterface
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
import com.allevan.core.permissions.PermissionManager
import com.allevan.core.utils.ActivityUtils
import com.google.android.gms.common.api.internal.GoogleApiManager
import com.google.android.gms.common.internal.GetServiceRequest
import com.google.android.gms.common.internal.IGmsCallbacks
import com.google.android.gms.common.internal.IGmsServiceBroker
import com.google.android.gms.location.GeofencingRequest
import java.lang.reflect.Proxy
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
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Play Services is not on this machine: its location clients answer as on a device without it
 * (ApiException 17), the geofence intent is built here as Play Services would send it, and one
 * test installs a stand-in for Play Services' location service (see [playServices]).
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
        repeat(300) { if (logs.size < 2) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) } }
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
            // beside what the app queued at start while the server was down, which may be posted first
            CoreStart.eventually {
                CoreStart.posted("/remote-state/main").flatMap { it.jsonObject["body"]!!.jsonArray }
                    .map { it.jsonObject.let { e -> e["key"]!!.jsonPrimitive.content to e["value"].toString() } }
                    .takeIf { ("regions" to "[3]") in it }
            }

            receiver.onReceive(context, geofenceIntent(Geofence.GEOFENCE_TRANSITION_EXIT))
            CoreStart.eventually { regions.value.takeIf { it.isEmpty() } }
        } finally {
            server.stop()
        }
    }

    /**
     * Play Services as a device has them: the system package signed by Google (the first
     * certificate play-services-basement accepts), the Play Store it also asks for, and the
     * location service, which keeps what it is handed (a geofencing request, or the PendingIntent
     * of a removal) and answers success. The service's interface and the geofencer callbacks are
     * play-services-location's own (zzo, zzm).
     */
    private fun playServices(handed: MutableList<Any>) {
        val gms = "com.google.android.gms"
        val certificate = (Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza").apply { isAccessible = true }.get(null) as Array<*>)[0]
        val signature = Signature(Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf").apply { isAccessible = true }.invoke(certificate) as ByteArray)
        val callbacks = Class.forName("com.google.android.gms.internal.location.zzm")
        val location = android.os.Binder()
        val service = Proxy.newProxyInstance(callbacks.classLoader, arrayOf(Class.forName("com.google.android.gms.internal.location.zzo"))) { _, method, args ->
            val first = args?.get(0)
            if (first is GeofencingRequest || first is PendingIntent && args.size == 3) synchronized(handed) { handed += first }
            when {
                method.name == "asBinder" -> location
                first is GeofencingRequest -> callbacks.getMethod("zzb", Int::class.java, Array<String>::class.java).invoke(args[2], 0, arrayOf<String>())
                first is PendingIntent && args.size == 3 -> callbacks.getMethod("zzc", Int::class.java, PendingIntent::class.java).invoke(args[1], 0, first)
                else -> null
            }
        }
        location.attachInterface(service as IInterface, "com.google.android.gms.location.internal.IGoogleLocationManagerService")
        val broker = object : android.os.Binder(), IGmsServiceBroker {
            init { attachInterface(this, "com.google.android.gms.common.internal.IGmsServiceBroker") }
            override fun asBinder() = this
            override fun getService(callbacks: IGmsCallbacks, request: GetServiceRequest?) = callbacks.onPostInitComplete(0, location, android.os.Bundle())
        }
        shadowOf(context as Application).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.google.android.location.internal.GoogleLocationManagerService.START").setPackage(gms),
            ComponentName(gms, "com.google.android.location.internal.GoogleLocationManagerService"), broker)
        // installed last: the app's start may be calling the client meanwhile, and finds the service bound
        for (name in listOf(gms, "com.android.vending")) shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = name
            longVersionCode = 230_000_000
            signatures = arrayOf(signature)
            applicationInfo = ApplicationInfo().apply { packageName = name; flags = ApplicationInfo.FLAG_SYSTEM; enabled = true }
        })
    }

    @Test
    fun configuredRegionsBecomeGeofencesOnlyWhileLocationIsGranted() {
        val handed = mutableListOf<Any>()
        playServices(handed)
        CoreStart.start()
        val calls = { from: Int -> synchronized(handed) { handed.drop(from).map { it.javaClass.simpleName } } }
        // The apps of earlier tests in this JVM follow the granted permissions too: waits for a call of [kind], then until none comes.
        val awaitCalls = { from: Int, kind: String ->
            var seen = calls(from)
            var quiet = 0
            repeat(300) {
                if (kind !in seen || quiet < 5) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(100)
                    val now = calls(from)
                    quiet = if (now.size == seen.size) quiet + 1 else 0
                    seen = now
                }
            }
            seen
        }
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // (the app's start removes geofences too, before or after Play Services is installed here)
        // Granted, as the main activity's resume reads it: earlier geofences are removed, then the bundled region becomes one.
        val granted = calls(0).size
        shadowOf(context as Application).grantPermissions(*permissions)
        App.resolve<PermissionManager>().updateRequestedPermissions(ActivityUtils.getRequestedPermissions(context))
        assertEquals("PendingIntent", awaitCalls(granted, "GeofencingRequest").first())
        val requested = synchronized(handed) { handed.filterIsInstance<GeofencingRequest>().map { it.geofences.single() } }
        assertTrue(listOf("1", 48.8566, 2.3522, 300f) in requested.map { listOf(it.requestId, it.latitude, it.longitude, it.radius) })
        // A device already inside a region enters it at once, and Play Services can fill the transition into the intent.
        assertEquals(GeofencingRequest.INITIAL_TRIGGER_ENTER, synchronized(handed) { handed.filterIsInstance<GeofencingRequest>().last() }.initialTrigger)
        assertFalse(synchronized(handed) { handed.filterIsInstance<PendingIntent>().last() }.isImmutable)

        // Without the permissions no region is watched: the geofences are only removed.
        val withdrawn = calls(0).size
        shadowOf(context as Application).denyPermissions(*permissions)
        App.resolve<PermissionManager>().updateRequestedPermissions(ActivityUtils.getRequestedPermissions(context))
        assertEquals(setOf("PendingIntent"), awaitCalls(withdrawn, "PendingIntent").toSet())
    }

    /** Play Services' connections live as long as the process: each test starts without them. */
    @After
    fun forgetPlayServices() = GoogleApiManager::class.java.getDeclaredField("zad").apply { isAccessible = true }.set(null, null)

    /** The intent Play Services sends for a transition of [region]. */
    private fun geofenceIntent(transition: Int) = Intent("com.allevan.app.ACTION_GEOFENCE_EVENT")
        .putExtra("com.google.android.location.intent.extra.transition", transition)
        .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(
            Parcel.obtain().run { (region.toGeofence() as Parcelable).writeToParcel(this, 0); marshall() }))
}
