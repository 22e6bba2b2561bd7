/*
 * The tests open the schedule through a started activity and the route navigator, then read its
 * state straight from view bindings: the adapter's list, the day picker, the filtering bar and the
 * timeline. openSchedule clears the database file value, starts the activity, resolves the
 * `schedule` link and idles the main looper before it binds the top fragment's view. The third
 * test does those steps by hand so that it can insert rows through the DAOs first. The extension
 * properties turn the adapter list and the picker into names and counts, and each wait uses
 * idleUntil because the lists fill asynchronously from the database.
 */
package com.allevan.event.scheduleItem

import androidx.core.view.isVisible
import com.allevan.event.dao.EventDatabase
import com.allevan.event.databinding.CardWithFooterBinding
import com.allevan.event.databinding.ScheduleBinding
import com.allevan.event.databinding.TimelineBinding
import com.allevan.event.scheduleItem.ui.schedule.ScheduleListAdapter
import com.allevan.event.scheduleItem.ui.schedule.ScheduleListFragment
import com.allevan.event.scheduleItem.viewmodel.ScheduleListItem
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.widgets.WidgetsStart
import com.allevan.interfacekit.widgets.WidgetsStart.idleUntil
import com.allevan.interfacekit.widgets.WidgetsStart.top
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.allevan.event.databinding.EventDetailBinding
import com.allevan.interfacekit.favorites.FavoritesRepository
import org.robolectric.android.controller.ActivityController
import com.allevan.event.dao.EventDatabaseProvider
import com.allevan.event.scheduleItem.content.ContentScheduleItem
import com.allevan.event.scheduleItem.content.asDatabaseItem
import com.allevan.event.scheduleItem.ui.schedule.ScheduleFeature
import com.allevan.event.timeSlot.content.ContentTimeSlot
import com.allevan.event.timeSlot.content.toEntity
import com.allevan.interfacekit.navigation.feature.FeatureInitializerException
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertThrows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J6, J7: the bundled `schedule` link opens the schedule over the event data the bundled content fills
 * the database with: its days, the picked day's items by start time, My Schedule, the timeline, an
 * item's detail;
 * then the rules: days in order, start times grouped in the event's time zone (one instant written
 * with two offsets is one group, names in case-insensitive order), params without a tap route refused.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleScreensTest {
    /**
     * The server starts when the test instance is built, so each test gets its own on the port
     * StubServer.port() returns.
     */
    private val server = StubServer(StubServer.port()).start()

    /**
     * Stopping the server after each test frees the port for the next instance.
     */
    @After
    fun stopServer() = server.stop()

    /**
     * Set by openSchedule; the detail test reads it afterwards to bind whichever fragment the tap
     * put on top.
     */
    private lateinit var activity: ActivityController<out AppCompatActivity>

    private fun openSchedule(): ScheduleBinding {
        // The value is cleared before WidgetsStart.start, so the activity's start sees the cleared
        // value and not one left by an earlier test in the same process.
        EventDatabase.databaseFile.value = null
        activity = WidgetsStart.start()
        // Resolving the link only queues the fragment transaction; idle() then runs it, so the
        // schedule fragment is on top when it is read.
        App.resolve<RouteNavigator>().resolveRouteLink("schedule", null)
        WidgetsStart.idle()
        // If the link put any other fragment on top, this cast throws and the test fails at once.
        return ScheduleBinding.bind((activity.top as ScheduleListFragment).requireView())
    }

    /**
     * currentList is the list the adapter last received, with header and item rows mixed in
     * display order.
     */
    private val ScheduleBinding.rows get() = (recyclerView.adapter as ScheduleListAdapter).currentList
    /**
     * Only item rows are kept, so header rows don't enter the name comparisons.
     */
    private val ScheduleBinding.names get() = rows.filterIsInstance<ScheduleListItem.ScheduleItem>().map { it.name }
    /**
     * The picker's first child is a LinearLayout with one child per day, so its child count is the
     * number of days shown.
     */
    private val ScheduleBinding.days get() = (datePicker.getChildAt(0) as LinearLayout).childCount

    @Test
    fun daysFromTheDataPickADayAddToMyScheduleAndShowTheTimeline() {
        val schedule = openSchedule()
        // The list fills asynchronously, so the test waits for both first-day items before it
        // asserts.
        idleUntil { schedule.names.size == 2 }
        assertEquals(2, schedule.days)
        assertEquals(listOf("Opening Concert, first set", "Opening Concert, second set"), schedule.names)
        // Two headers for two items: the two items fall in separate start-time groups.
        assertEquals(2, schedule.rows.count { it is ScheduleListItem.Header })

        (schedule.datePicker.getChildAt(0) as LinearLayout).getChildAt(1).performClick()
        // Tapping the second day replaces the list with that day's single item.
        idleUntil { schedule.names == listOf("Morning Yoga") }
        // The test waits for both rows to be laid out: child 0 is the header and child 1 is the
        // card whose footer is tapped next.
        idleUntil { schedule.recyclerView.childCount == 2 }
        // Tapping the footer avatar adds this item to My Schedule; the first toggle then depends
        // on it.
        CardWithFooterBinding.bind(schedule.recyclerView.getChildAt(1)).footerBinding.avatar.performClick()
        // The first toggle keeps only My Schedule items, so the picker drops to the one day that
        // holds the added item.
        schedule.filteringBar.toggles[0].performClick()
        idleUntil { schedule.days == 1 }
        assertEquals(listOf("Morning Yoga"), schedule.names)

        // The second toggle swaps the list for the timeline, which is why the list is expected to
        // be hidden.
        schedule.filteringBar.toggles[1].performClick()
        idleUntil { schedule.timeline.isVisible }
        assertTrue(!schedule.recyclerView.isVisible)
        assertEquals(2, TimelineBinding.bind(schedule.timeline).contentLayout.childCount)
    }

    @Test
    fun tappingAnItemOpensItsDetailWithItsTimesInTheEventsZoneItsStageAndTheMyScheduleToggle() {
        val schedule = openSchedule()
        // The first day has four rows, two headers and two items, so child 1 is the first item's
        // card.
        idleUntil { schedule.recyclerView.childCount == 4 }
        schedule.recyclerView.getChildAt(1).performClick()
        WidgetsStart.idle()
        // activity.top is now the detail fragment that the tap pushed.
        val item = EventDetailBinding.bind(activity.top.requireView()).headerBinding
        // The header stays hidden until the item has loaded.
        idleUntil { item.root.isVisible }
        assertEquals("Opening Concert, first set" to "Main Stage", item.title.text.toString() to item.bodyBinding.label.text.toString())
        // Only the hour substrings are checked, so the words around the times in the subtitle
        // don't matter.
        assertTrue(item.subtitle.text.contains("7:00") && item.subtitle.text.contains("8:00"))
        // The right icon toggles My Schedule; item 10 is the one that was opened.
        item.iconRight.performClick()
        assertTrue(App.resolve<FavoritesRepository>("MySchedule").containsId(10))
        // The title starts after the round back button over the top start corner.
        val detail = EventDetailBinding.bind(activity.top.requireView())
        // getLocationInWindow fills x and y; index 0 is the window-space x, which lets views in
        // different parents be compared.
        fun View.windowX() = IntArray(2).also(::getLocationInWindow)[0]
        // The title's left edge must lie at or past the back button's right edge.
        assertTrue(detail.backButton.isVisible && detail.title.windowX() >= detail.backButton.windowX() + detail.backButton.width)
        assertFalse(detail.progressBar.isVisible)
    }

    @Test
    fun daysInOrderItemsGroupedByStartInTheEventsZoneAndAScheduleWithoutATapRouteRefused() {
        // openSchedule is not called, so rows can be written into the open database before the
        // link builds the screen.
        val activity = WidgetsStart.start()
        runBlocking(Dispatchers.IO) {
            // The provider's flow emits null until the database is open; filterNotNull().first()
            // suspends until it is.
            val db = App.resolve<EventDatabaseProvider>().database.filterNotNull().first()
            db.scheduleItemDao.insert(listOf(ContentScheduleItem(12, 1, 100, "opening act", photos = listOf()).asDatabaseItem(),
                ContentScheduleItem(13, 2, 200, "Early bird", photos = listOf()).asDatabaseItem()))
            // Slot 1002 starts at 2025-07-04T00:00-04:00, which is 04:00 UTC. The expected rows
            // put it under the same header as the bundled first set, and "opening act" sorts
            // before "Opening Concert" only when case is ignored ('a' before 'c'). Slot 1300 falls
            // on July 3, a day earlier than the bundled days.
            db.timeSlotDao.insertAll(listOf(ContentTimeSlot(1002, 12, "2025-07-04T00:00:00-04:00", "2025-07-04T23:00:00Z").toEntity(),
                ContentTimeSlot(1300, 13, "2025-07-03T00:00:00-04:00", "2025-07-03T07:00:00-04:00").toEntity()))
        }
        App.resolve<RouteNavigator>().resolveRouteLink("schedule", null)
        WidgetsStart.idle()
        val schedule = ScheduleBinding.bind((activity.top as ScheduleListFragment).requireView())
        // There are three days, July 3 plus the two bundled ones; the first day is the one picked,
        // so only "Early bird" shows.
        idleUntil { schedule.days == 3 && schedule.names.isNotEmpty() }
        assertEquals(listOf("Early bird"), schedule.names)
        (schedule.datePicker.getChildAt(0) as LinearLayout).getChildAt(1).performClick()
        // The second day now holds the inserted item beside the two bundled ones.
        idleUntil { schedule.names.size == 3 }
        assertEquals(listOf("Header", "opening act", "Opening Concert, first set", "Header", "Opening Concert, second set"),
            schedule.rows.map { (it as? ScheduleListItem.ScheduleItem)?.name ?: "Header" })

        // These params carry no tap route, so decoding them as the feature's params fails and
        // resolve throws ParamsDecodeException without building the feature.
        val broken = FeatureInfo(ScheduleFeature.getFeatureKey(), buildJsonObject {
            put("showMySchedule", true); put("emptyScheduleImage", "x"); put("defaultUI", "list")
            put("analytics", buildJsonObject { put("screenName", "x") })
        })
        assertThrows(FeatureInitializerException.ParamsDecodeException::class.java) { App.resolve<FeatureResolver>().resolve(broken) }
    }
}
