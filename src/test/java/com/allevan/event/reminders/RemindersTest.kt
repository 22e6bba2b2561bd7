package com.allevan.event.reminders

import android.Manifest
import android.app.Application
import android.os.Looper
import android.widget.RadioGroup
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import android.app.Notification
import android.app.NotificationManager
import com.allevan.interfacekit.navigation.route.getRoute
import org.junit.Assert.assertTrue
import com.allevan.event.dao.EventDatabaseProvider
import com.allevan.event.reminders.ui.RemindersFragment
import com.allevan.event.scheduleItem.content.ContentScheduleItem
import com.allevan.event.scheduleItem.content.asDatabaseItem
import com.allevan.event.timeSlot.content.ContentTimeSlot
import com.allevan.event.timeSlot.content.toEntity
import com.allevan.event.timeSlot.formatter
import com.allevan.interfacekit.favorites.FavoritesRepository
import com.allevan.interfacekit.favorites.favoriteItem
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.widgets.WidgetsStart
import com.allevan.interfacekit.widgets.WidgetsStart.top
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J11: a reminder chosen on the bundled `reminders` screen is scheduled with
 * WorkManager (the real library, with its test driver standing for the clock) for each My Schedule item;
 * items whose reminder time has passed (the bundled ones, added with them by the automation) get
 * none; removing an item cancels its reminder; at its time it shows on the app's channel.
 */
@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    private val server = StubServer(StubServer.port()).start()
    private val context: Application = ApplicationProvider.getApplicationContext()

    @After
    fun stopServer() = server.stop()

    private fun reminders() = WorkManager.getInstance(context).getWorkInfosByTag(ReminderWorker.TAG).get()

    @Test
    fun aChosenReminderIsScheduledForEachMyScheduleItemAndRemovingAnItemCancelsIts() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = WidgetsStart.start()
        val now = Instant.ofEpochMilli(System.currentTimeMillis()).atZone(ZoneOffset.UTC)
        runBlocking(Dispatchers.IO) {
            val db = App.resolve<EventDatabaseProvider>().database.filterNotNull().first()
            db.scheduleItemDao.insert(listOf(ContentScheduleItem(14, 1, 100, "Late show", photos = listOf()).asDatabaseItem(),
                ContentScheduleItem(15, 1, 100, "Encore", photos = listOf()).asDatabaseItem()))
            db.timeSlotDao.insertAll(listOf(ContentTimeSlot(1400, 14, now.format(formatter), now.plusHours(1).format(formatter)).toEntity(),
                ContentTimeSlot(1500, 15, now.format(formatter), now.plusHours(2).format(formatter)).toEntity()))
        }
        val mySchedule = App.resolve<FavoritesRepository>("MySchedule")
        mySchedule.add(14L.favoriteItem)
        mySchedule.add(15L.favoriteItem)
        App.resolve<RouteNavigator>().resolveRouteLink("reminders", null)
        // The option's click guard drops taps in the first second after boot (the clock starts at 0 here).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ((activity.top as RemindersFragment).requireView() as RadioGroup).getChildAt(0).performClick()
        WidgetsStart.idleUntil { reminders().count { it.state == WorkInfo.State.ENQUEUED } == 2 }
        assertEquals(2, reminders().count { it.state == WorkInfo.State.ENQUEUED })

        mySchedule.remove(15L.favoriteItem)
        WidgetsStart.idleUntil { reminders().count { it.state == WorkInfo.State.ENQUEUED } == 1 }
        assertEquals(1, reminders().count { it.state == WorkInfo.State.ENQUEUED })

        // Its time comes: the reminder shows on the app's channel and its tap opens the item.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(reminders().single { it.state == WorkInfo.State.ENQUEUED }.id)
        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(context.getString(com.allevan.event.R.string.default_notification_channel_id) to "Late show",
            shown.channelId to shown.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(shadowOf(shown.contentIntent).savedIntent.extras!!.getRoute("onTap") != null)
    }
}
