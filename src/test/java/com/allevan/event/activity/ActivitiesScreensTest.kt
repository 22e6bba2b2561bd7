/*
 * Drives the activities screens under Robolectric. WidgetsStart.start launches the app's activity,
 * route links open the list and detail fragments, and the assertions bind the generated view
 * bindings to the top fragment's view. Each test instance starts a StubServer that is stopped
 * after the test. openList clears databaseFile, starts the app, sets activity, and opens the list,
 * so tests that read activity.top call it first. Covered: list rows, the favorites filter, the
 * empty page, the detail layout for one and several schedule items, a presented bottom sheet, and
 * refusing a list feature without a tap route.
 */
package com.allevan.event.activity

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import android.graphics.Rect
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import com.allevan.event.activity.ui.activitydetail.ActivityDetailFragment
import com.allevan.event.activity.ui.activitylist.ActivitiesListFragment
import com.allevan.event.databinding.CardWithHeaderBinding
import com.allevan.event.databinding.EventDetailBinding
import com.allevan.interfacekit.databinding.SampleFragmentBinding
import org.junit.Assert.assertTrue
import org.robolectric.android.controller.ActivityController
import com.allevan.event.dao.EventDatabase
import com.allevan.event.databinding.ItemCardBinding
import com.allevan.event.databinding.ScheduleListBinding
import com.allevan.interfacekit.favorites.FavoritesRepository
import com.allevan.interfacekit.favorites.favoriteItem
import com.allevan.interfacekit.navigation.feature.FeatureInitializerException
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.event.activity.ui.activitylist.ActivitiesListFeature
import com.allevan.interfacekit.links.resolver.LinkResolver
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.ui.fragment.BottomSheetContainerFragment
import com.allevan.interfacekit.widgets.WidgetsStart
import com.allevan.interfacekit.widgets.WidgetsStart.idleUntil
import com.allevan.interfacekit.widgets.WidgetsStart.top
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * J4/J5: the bundled `activities` link opens the activities list over the event data the bundled
 * content fills the database with, in the root layout as the app starts it.
 */
@RunWith(RobolectricTestRunner::class)
class ActivitiesScreensTest {
    /**
     * JUnit creates a new instance per test, so each test gets its own server, and stopServer
     * stops it.
     */
    private val server = StubServer(StubServer.port()).start()

    @After
    fun stopServer() = server.stop()

    /**
     * A getter, so each read resolves from the container currently running.
     */
    private val myActivities get() = App.resolve<FavoritesRepository>("MyActivities")

    private lateinit var activity: ActivityController<out AppCompatActivity>

    private fun openList(): ScheduleListBinding {
        EventDatabase.databaseFile.value = null
        activity = WidgetsStart.start()
        App.resolve<RouteNavigator>().resolveRouteLink("activities", null)
        WidgetsStart.idle()
        // The cast fails if the link put another fragment on top.
        return ScheduleListBinding.bind((activity.top as ActivitiesListFragment).requireView())
    }

    /**
     * Reads the titles of the children currently laid out, not of every adapter item.
     */
    private fun RecyclerView.names() = (0 until childCount).map { ItemCardBinding.bind(getChildAt(it)).title.text.toString() }

    @Test
    fun listShowsActivityCardsAndFavoritesOnlyShowsMyActivitiesOrTheEmptyPage() {
        val list = openList()
        // Waits for the three activities of the bundled content.
        idleUntil { list.recyclerView.childCount == 3 }
        assertEquals(listOf("Opening Concert", "Morning Yoga", "Food Market"), list.recyclerView.names())
        // The empty-page group stays hidden while there are rows.
        assertFalse(list.group.isVisible)

        myActivities.add(2L.favoriteItem)
        // The filtering bar's single toggle limits the list to MyActivities.
        list.filteringBar.toggles.single().performClick()
        idleUntil { list.recyclerView.childCount == 1 }
        assertEquals(listOf("Morning Yoga"), list.recyclerView.names())

        myActivities.remove(2L.favoriteItem)
        // Removing the last favorite leaves the adapter empty and shows the empty page.
        idleUntil { list.group.isVisible && list.recyclerView.adapter?.itemCount == 0 }
        assertEquals("No activities yet", list.titleText.text.toString())
    }

    private fun detail() = EventDetailBinding.bind((activity.top as ActivityDetailFragment).requireView())

    private fun RecyclerView.rows() = (0 until childCount).map { CardWithHeaderBinding.bind(getChildAt(it)).headerBinding }

    @Test
    fun tappingAnActivityOpensItsDetailWithItsScheduleUnderItsOneStageAndTogglesMyActivities() {
        val list = openList()
        idleUntil { list.recyclerView.childCount == 3 }
        list.recyclerView.getChildAt(0).performClick()
        WidgetsStart.idle()
        val detail = detail()
        // Waits until both schedule rows are laid out and the widget collection is shown.
        idleUntil { detail.list.childCount == 2 && detail.widgetCollection.isVisible }
        assertEquals("Opening Concert" to false, detail.title.text.toString() to detail.progressBar.isVisible)
        assertEquals(listOf("Opening Concert, first set", "Opening Concert, second set"), detail.list.rows().map { it.title.text.toString() })
        // One stage for all: its name once in the stage header, none in the rows.
        assertEquals("Main Stage" to true, detail.footerBinding.label.text.toString() to detail.footerBinding.root.isVisible)
        assertFalse(detail.list.rows().any { it.bodyBinding.root.isVisible })

        assertEquals("Add to My Activities", detail.imageLeft.contentDescription)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the toggle's double-tap guard
        detail.imageLeft.performClick()
        idleUntil { detail.imageLeft.contentDescription == "Remove from My Activities" }
        assertTrue(myActivities.containsId(1))

        // The footer's right icon opens the stage, whose screen shows the stage name in label1.
        detail.footerBinding.iconRight.performClick()
        WidgetsStart.idle()
        assertEquals("Main Stage", SampleFragmentBinding.bind(activity.top.requireView()).label1.text.toString())
    }

    @Test
    fun anActivityWithOneScheduleItemShowsItInTheDetailViewWithoutAList() {
        openList()
        // Opens activity 2 directly by link, with its id given as the activityId parameter.
        App.resolve<RouteNavigator>().resolveRouteLink("activity", null, mapOf("activityId" to "2"))
        WidgetsStart.idle()
        val detail = detail()
        idleUntil { detail.headerBinding.root.isVisible }
        assertEquals("Morning Yoga" to "Garden", detail.headerBinding.title.text.toString() to detail.headerBinding.bodyBinding.label.text.toString())
        // With one schedule item it is shown in the header, so there are no rows and no stage
        // footer.
        assertEquals(0 to false, detail.list.childCount to detail.footerBinding.root.isVisible)
    }

    @Test
    fun aPresentedActivityDetailShowsItsRows() {
        openList()
        // The route is resolved as a push, but its feature is presented, which places it inside a
        // BottomSheetContainerFragment.
        val push = App.resolve<LinkResolver>().resolveRoute("activity", mapOf("activityId" to "2")) as Route.Push
        App.resolve<RouteNavigator>().navigate(Route.Present(push.feature), null)
        // Binds the sheet's only child fragment view, or gives null until it is attached.
        fun sheet() = (activity.top as? BottomSheetContainerFragment)?.childFragmentManager?.fragments?.singleOrNull()?.view?.let(EventDetailBinding::bind)
        // Waits until the header is both visible and laid out with a nonzero height.
        idleUntil { sheet()?.headerBinding?.root?.run { isVisible && height > 0 } == true }
        // The sheet holds the schedule row under the header, not only the close button's strip.
        val detail = sheet()!!
        assertTrue(detail.scrollView.height >= detail.headerBinding.root.bottom)
        // The close button over the top end corner leaves the My Activities icon uncovered.
        val (icon, close) = listOf(detail.imageLeft, detail.closeButton).map { view ->
            IntArray(2).also(view::getLocationInWindow).let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }
        }
        assertTrue(detail.imageLeft.isVisible && close.width() > 0 && !Rect.intersects(icon, close))
    }

    @Test
    fun anActivitiesListWithoutATapRouteIsRefused() {
        WidgetsStart.start()
        // The params hold only analytics with no onTap, so resolving the feature throws
        // ParamsDecodeException.
        val broken = FeatureInfo(ActivitiesListFeature.FEATURE_KEY, buildJsonObject { put("analytics", buildJsonObject { put("screenName", "x") }) })
        assertThrows(FeatureInitializerException.ParamsDecodeException::class.java) { App.resolve<FeatureResolver>().resolve(broken) }
    }
}
