/*
 * Tests the geo map opened from the bundled map link without Play Services. A MapView shadow hands
 * getMapAsync callbacks a GoogleMap built on a proxy delegate, and a LocationServices shadow
 * returns a fused location client whose getLastLocation answers userLocation. Every SDK call
 * through a delegate is appended, with its arguments, to the shared calls list, and the tests
 * assert on the markers, overlay, camera bounds and zoom recorded there. openMap installs the
 * delegates and assigns map before starting the app, because the shadowed getMapAsync reads map as
 * soon as the screen asks for it.
 */
package com.allevan.maps

import com.allevan.interfacekit.links.resolver.LinkResolver
import com.allevan.interfacekit.widgets.WidgetsStart
import com.allevan.interfacekit.widgets.WidgetsStart.idleUntil
import com.allevan.interfacekit.widgets.WidgetsStart.top
import com.allevan.kiba_maps.databinding.CollapsingHeaderBinding
import com.allevan.kiba_maps.databinding.MapScreenBinding
import com.allevan.maps.geomap.ui.GeoMapFragment
import com.allevan.maps.locationdetail.ui.LocationDetailFragment
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import android.content.Context
import android.location.Location
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.internal.maps.zzi
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.VisibleRegion
import com.google.android.gms.tasks.Tasks
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.lang.reflect.Proxy
import kotlin.math.abs
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

/**
 * J14: the bundled `map` link's geo map. No map renders without Play Services: the MapView hands
 * its callback a GoogleMap over a delegate that records what the SDK is asked to draw, and the
 * fused location client answers the device's last location.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeoMapScreenTest.MapViewShadow::class, GeoMapScreenTest.LocationServicesShadow::class])
class GeoMapScreenTest {
    /**
     * Each test instance starts its own StubServer, stopped after the test.
     */
    private val server = StubServer(StubServer.port()).start()

    @After
    fun stopServer() = server.stop()

    @Implements(MapView::class)
    class MapViewShadow : ShadowViewGroup() {
        // Calls the callback at once with map, so map must be assigned before any fragment asks
        // for it.
        @Implementation
        fun getMapAsync(callback: OnMapReadyCallback) = callback.onMapReady(map)
    }

    @Implements(LocationServices::class)
    class LocationServicesShadow {
        companion object {
            /**
             * JvmStatic lets the shadow replace the static method. Only getLastLocation is
             * answered, with a completed Task holding userLocation; every other method returns
             * null.
             */
            @JvmStatic
            @Implementation
            fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, _ ->
                    if (method.name == "getLastLocation") Tasks.forResult(userLocation) else null
                } as FusedLocationProviderClient
        }
    }

    companion object {
        /**
         * Mutable: tests set its latitude and longitude before each tap on locate me.
         */
        val userLocation = Location("fused")
        private val nowhere = LatLng(0.0, 0.0)
        /**
         * One log for every delegate, in call order; delegates created for returned interface
         * types append here too.
         */
        val calls = mutableListOf<Pair<String, List<Any?>>>()
        lateinit var map: GoogleMap

        /** An SDK delegate: records each call, answers defaults, delegates for delegate types. */
        fun <T> delegate(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
            val arguments = args.orEmpty().toList()
            // Object methods are answered by identity and not recorded, so the log holds SDK calls
            // only.
            when {
                method.name == "equals" -> proxy === arguments[0]
                method.name == "hashCode" -> System.identityHashCode(proxy)
                method.name == "toString" -> type.name
                else -> {
                    calls += method.name to arguments
                    when (method.returnType) {
                        // Boolean calls answer false except isMyLocationEnabled, which reports
                        // whether the latest recorded setMyLocationEnabled passed true; if none
                        // was recorded, last throws NoSuchElementException.
                        Boolean::class.javaPrimitiveType -> method.name == "isMyLocationEnabled" && calls.last { it.first == "setMyLocationEnabled" }.second == listOf(true)
                        Int::class.javaPrimitiveType -> 0
                        Float::class.javaPrimitiveType -> 0f
                        // A region with every corner at 0,0, so code reading the visible region
                        // gets an object rather than null.
                        VisibleRegion::class.java -> VisibleRegion(nowhere, nowhere, nowhere, nowhere, LatLngBounds(nowhere, nowhere))
                        else -> if (method.returnType.isInterface) delegate(method.returnType) else null
                    }
                }
            }
        })
    }

    private fun called(name: String) = calls.filter { it.first == name }.map { it.second }

    private fun openMap(vararg params: Pair<String, JsonPrimitive>): GeoMapFragment {
        // Recording delegates go to CameraUpdateFactory and BitmapDescriptorFactory through zza,
        // and a third backs the map, so the screen's first SDK calls already land in calls.
        CameraUpdateFactory.zza(delegate(ICameraUpdateFactoryDelegate::class.java))
        BitmapDescriptorFactory.zza(delegate(zzi::class.java))
        map = GoogleMap(delegate(IGoogleMapDelegate::class.java))
        val activity = WidgetsStart.start()
        val info = App.resolve<LinkResolver>().resolveFeatureInfo("map")
        // The link's parameters merged with the extra ones; on a duplicate key, the value passed
        // here wins.
        WidgetsStart.push(info.key, JsonObject(info.params!!.jsonObject + params))
        return activity.top as GeoMapFragment
    }

    @Test
    fun mapDrawsPinsOverlayAndBoundsAndThePreselectedPinOpensItsDetailInTheSheet() {
        val geoMap = openMap("preSelectedLocationId" to JsonPrimitive("garden"))
        // Waits for the single ground overlay and for the child fragment the preselected pin
        // opens.
        idleUntil { called("addGroundOverlay").size == 1 && geoMap.childFragmentManager.fragments.isNotEmpty() }

        // Distinct marker positions; the two point locations plus the food court's computed pin
        // make three.
        val pins = called("addMarker").map { (it[0] as MarkerOptions).position }.toSet()
        assertTrue(pins.containsAll(listOf(LatLng(48.8570, 2.3510), LatLng(48.8580, 2.3530))))
        assertEquals(3, pins.size)
        // The food court's pin stands at the mean of its four corners (its ring repeats the first).
        assertTrue(pins.any { abs(it.latitude - 48.8555) < 1e-9 && abs(it.longitude - 2.351) < 1e-9 })
        // The last bounds set for the camera target must hold every pin and span as many degrees
        // of latitude as of longitude.
        val bounds = called("setLatLngBoundsForCameraTarget").last()[0] as LatLngBounds
        assertTrue(pins.all(bounds::contains))
        assertEquals(bounds.northeast.latitude - bounds.southwest.latitude, bounds.northeast.longitude - bounds.southwest.longitude, 1e-9)

        // The preselected "garden" opens one LocationDetailFragment as a child, named in its
        // header, and the sheet starts collapsed.
        val detail = geoMap.childFragmentManager.fragments.single() as LocationDetailFragment
        idleUntil { detail.view != null }
        assertEquals("Garden", CollapsingHeaderBinding.bind(detail.requireView()).label1.text.toString())
        val sheet = BottomSheetBehavior.from(MapScreenBinding.bind(geoMap.requireView()).toolbarInclude.container)
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)
    }

    @Test
    fun locateMeAlertsWhenTheUserIsOutsideTheMapAndOtherwiseFramesTheUserWithThePins() {
        val locateMe = MapScreenBinding.bind(openMap().requireView()).primaryButton
        // A point far from every pin, expected to fall outside the map and raise the alert.
        userLocation.latitude = 40.0
        userLocation.longitude = -3.0
        // Moves the clock two seconds before each tap, keeping taps at least a second apart.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        locateMe.performClick()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Out of the map", alert.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        alert.dismiss()

        // A user near the pins; clearing the log beforehand means only this tap's camera update is
        // found.
        val user = LatLng(48.8582, 2.3528)
        userLocation.latitude = user.latitude
        userLocation.longitude = user.longitude
        calls.clear()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        locateMe.performClick()
        idleUntil { called("newLatLngBounds").isNotEmpty() }
        // The single bounds the camera is framed to must contain the user, and the earlier alert
        // must no longer show.
        assertTrue((called("newLatLngBounds").single()[0] as LatLngBounds).contains(user))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun theLeastZoomShowsTheWholeMapOnADenseScreen() {
        val geoMap = openMap()
        // Waits until the screen has set its least zoom.
        idleUntil { called("setMinZoomPreference").isNotEmpty() }
        val bounds = called("setLatLngBoundsForCameraTarget").last()[0] as LatLngBounds
        val zoom = called("setMinZoomPreference").last()[0] as Float
        // At zoom 0 the world is 256 dp wide; each step doubles it.
        val widthDp = 256 * Math.pow(2.0, zoom.toDouble()) * (bounds.northeast.longitude - bounds.southwest.longitude) / 360
        // For example, zoom 14 over a 0.01-degree longitude span gives 256 × 16384 × 0.01 / 360 ≈
        // 116.5 dp, which must not exceed the screen width in dp.
        assertTrue("$widthDp dp", widthDp <= geoMap.resources.configuration.screenWidthDp)
    }
}
