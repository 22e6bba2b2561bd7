/*
 * Opens the location list and the location detail by route links and reads their rows and header
 * labels through generated bindings. The detailTexts helper keeps only visible header labels in
 * order, so a location with fewer fields yields a shorter list.
 */
package com.allevan.maps

import androidx.core.view.isVisible
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.widgets.WidgetsStart
import com.allevan.interfacekit.widgets.WidgetsStart.idleUntil
import com.allevan.interfacekit.widgets.WidgetsStart.top
import com.allevan.kiba_maps.databinding.CollapsingHeaderBinding
import com.allevan.kiba_maps.databinding.FilteredListBinding
import com.allevan.kiba_maps.databinding.ImageCaptionBinding
import com.allevan.maps.locationdetail.ui.LocationDetailFragment
import com.allevan.maps.locationlist.ui.LocationListFragment
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J15/J16: the bundled `locations` and `location` links open the location list and detail. */
@RunWith(RobolectricTestRunner::class)
class LocationScreensTest {
    /**
     * Each test instance starts its own StubServer, stopped after the test.
     */
    private val server = StubServer(StubServer.port()).start()

    @After
    fun stopServer() = server.stop()

    /**
     * Header labels in order, with hidden ones left out.
     */
    private fun detailTexts(fragment: LocationDetailFragment) = CollapsingHeaderBinding.bind(fragment.requireView()).let { b ->
        listOf(b.label1, b.label2, b.label3, b.label4).filter { it.isVisible }.map { it.text.toString() }
    }

    @Test
    fun listShowsLocationsByNameAndATapOpensTheLocationDetail() {
        val activity = WidgetsStart.start()
        App.resolve<RouteNavigator>().resolveRouteLink("locations", null)
        WidgetsStart.idle()
        val list = FilteredListBinding.bind((activity.top as LocationListFragment).requireView())
        // Waits until all three rows are attached, sorted by name.
        idleUntil { list.recyclerView.childCount == 3 }
        val rows = (0 until 3).map { ImageCaptionBinding.bind(list.recyclerView.getChildAt(it)) }
        assertEquals(listOf("Food Court", "Garden", "Main Stage"), rows.map { it.titleText.text.toString() })
        assertEquals("Locations", list.toolbar.title)

        // Row 1 is "Garden"; its tap pushes that location's detail.
        rows[1].root.performClick()
        idleUntil { activity.top is LocationDetailFragment }
        assertEquals(listOf("Garden", "Yoga and rest", "East side"), detailTexts(activity.top as LocationDetailFragment))
    }

    @Test
    fun detailLinkShowsTheLocationWithItsHeaderImage() {
        val activity = WidgetsStart.start()
        // The full link names the location in its query; idleUntil covers a detail that appears
        // after several looper passes.
        App.resolve<RouteNavigator>().resolveRouteLink("longitude://location?locationId=main-stage", null)
        idleUntil { activity.top is LocationDetailFragment }
        val detail = activity.top as LocationDetailFragment
        // This location fills all four labels, the last holding its description.
        assertEquals(listOf("Main Stage", "Concerts", "North lawn", "The festival's big stage."), detailTexts(detail))
        // The double negation asserts that the header image is visible.
        assertFalse(CollapsingHeaderBinding.bind(detail.requireView()).headerImage.isVisible.not())
    }
}
