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
import android.widget.LinearLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J6: the bundled `schedule` link opens the schedule over the event data the bundled content fills
 * the database with: its days, the picked day's items by start time, My Schedule, the timeline.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleScreensTest {
    private val server = StubServer(StubServer.port()).start()

    @After
    fun stopServer() = server.stop()

    private fun openSchedule(): ScheduleBinding {
        EventDatabase.databaseFile.value = null
        val activity = WidgetsStart.start()
        App.resolve<RouteNavigator>().resolveRouteLink("schedule", null)
        WidgetsStart.idle()
        return ScheduleBinding.bind((activity.top as ScheduleListFragment).requireView())
    }

    private val ScheduleBinding.rows get() = (recyclerView.adapter as ScheduleListAdapter).currentList
    private val ScheduleBinding.names get() = rows.filterIsInstance<ScheduleListItem.ScheduleItem>().map { it.name }
    private val ScheduleBinding.days get() = (datePicker.getChildAt(0) as LinearLayout).childCount

    @Test
    fun daysFromTheDataPickADayAddToMyScheduleAndShowTheTimeline() {
        val schedule = openSchedule()
        idleUntil { schedule.names.size == 2 }
        assertEquals(2, schedule.days)
        assertEquals(listOf("Opening Concert, first set", "Opening Concert, second set"), schedule.names)
        assertEquals(2, schedule.rows.count { it is ScheduleListItem.Header })

        (schedule.datePicker.getChildAt(0) as LinearLayout).getChildAt(1).performClick()
        idleUntil { schedule.names == listOf("Morning Yoga") }
        idleUntil { schedule.recyclerView.childCount == 2 }
        CardWithFooterBinding.bind(schedule.recyclerView.getChildAt(1)).footerBinding.avatar.performClick()
        schedule.filteringBar.toggles[0].performClick()
        idleUntil { schedule.days == 1 }
        assertEquals(listOf("Morning Yoga"), schedule.names)

        schedule.filteringBar.toggles[1].performClick()
        idleUntil { schedule.timeline.isVisible }
        assertTrue(!schedule.recyclerView.isVisible)
        assertEquals(2, TimelineBinding.bind(schedule.timeline).contentLayout.childCount)
    }
}
