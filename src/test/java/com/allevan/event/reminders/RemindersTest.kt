package com.allevan.event.reminders

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.RadioGroup
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.TestScheduler
import androidx.work.testing.WorkManagerTestInitHelper.ExecutorsMode
import com.allevan.app.KibaApplication
import com.allevan.core.CoreStart
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.event.common.toEventStorage
import com.allevan.event.dao.EventDatabaseProvider
import com.allevan.event.reminders.ui.RemindersFragment
import com.allevan.event.scheduleItem.content.ContentScheduleItem
import com.allevan.event.scheduleItem.content.asDatabaseItem
import com.allevan.event.timeSlot.content.ContentTimeSlot
import com.allevan.event.timeSlot.content.toEntity
import com.allevan.event.timeSlot.formatter
import com.allevan.interfacekit.favorites.FavoritesRepository
import com.allevan.interfacekit.favorites.favoriteItem
import com.allevan.interfacekit.navigation.route.getRoute
import com.allevan.interfacekit.widgets.WidgetsStart
import com.allevan.interfacekit.widgets.WidgetsStart.top
import com.allevan.stubs.StubServer
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.resolve
import java.io.File
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J11 with WorkManager as the app initializes it at its start (KibaApplication provides the
 * configuration): a reminder chosen on the `reminders` screen, opened by its deep link, is
 * scheduled for each My Schedule item; items whose reminder time has passed (the bundled ones,
 * added with them by the automation) get none; removing an item cancels its reminder; at its time
 * it shows on the app's channel (work-testing's driver, over the app's WorkManager, stands in for
 * the clock). The app's start re-arms the stored reminders.
 */
@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    private val server = StubServer(StubServer.port()).start()
    private val context: Application = ApplicationProvider.getApplicationContext()

    @After
    fun stopServer() = server.stop()

    private fun reminders() = WorkManager.getInstance(context).getWorkInfosByTag(ReminderWorker.TAG).get()
        .filter { it.state == WorkInfo.State.ENQUEUED }

    private val now = Instant.ofEpochMilli(System.currentTimeMillis()).atZone(ZoneOffset.UTC)

    /** Schedule items 14 and 15 of activity 1, starting in one and two hours. */
    private val items = listOf(ContentScheduleItem(14, 1, 100, "Late show", photos = listOf()), ContentScheduleItem(15, 1, 100, "Encore", photos = listOf()))
    private val slots = listOf(ContentTimeSlot(1400, 14, now.format(formatter), now.plusHours(1).format(formatter)),
        ContentTimeSlot(1500, 15, now.format(formatter), now.plusHours(2).format(formatter)))

    /** The reminder [id]'s time comes: work-testing's driver, over the WorkManager the app started, meets its delay. */
    private fun fire(id: UUID) = runBlocking(Dispatchers.IO) {
        val workManager = WorkManagerImpl.getInstance(context)
        TestScheduler(workManager.workDatabase, WorkLauncherImpl(workManager.processor, workManager.workTaskExecutor),
            workManager.configuration.clock, workManager.configuration.runnableScheduler, ExecutorsMode.PRESERVE_EXECUTORS).run {
            schedule(workManager.workDatabase.workSpecDao().getWorkSpec(id.toString())!!)
            setInitialDelayMet(id)
        }
    }

    @Test
    fun aReminderPickedOnTheDeepLinkedScreenIsScheduledForEachMyScheduleItemAndShowsAtItsTime() {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = WidgetsStart.start(Intent(Intent.ACTION_VIEW, Uri.parse("longitude://reminders")))
        WidgetsStart.idleUntil { activity.top is RemindersFragment }
        runBlocking(Dispatchers.IO) {
            val db = App.resolve<EventDatabaseProvider>().database.filterNotNull().first()
            db.scheduleItemDao.insert(items.map { it.asDatabaseItem() })
            db.timeSlotDao.insertAll(slots.map { it.toEntity() })
        }
        val mySchedule = App.resolve<FavoritesRepository>("MySchedule")
        mySchedule.add(14L.favoriteItem)
        mySchedule.add(15L.favoriteItem)
        // The option's click guard drops taps in the first second after boot (the clock starts at 0 here).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ((activity.top as RemindersFragment).requireView() as RadioGroup).getChildAt(0).performClick()
        WidgetsStart.idleUntil { reminders().size == 2 }
        assertEquals(2, reminders().size)

        mySchedule.remove(15L.favoriteItem)
        WidgetsStart.idleUntil { reminders().size == 1 }
        assertEquals(1, reminders().size)

        // Its time comes: the reminder shows on the app's channel and its tap opens the item.
        fire(reminders().single().id)
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        WidgetsStart.idleUntil { notifications.allNotifications.isNotEmpty() }
        val shown = notifications.allNotifications.single()
        assertEquals(context.getString(com.allevan.event.R.string.default_notification_channel_id) to "Late show",
            shown.channelId to shown.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(shadowOf(shown.contentIntent).savedIntent.extras!!.getRoute("onTap") != null)
    }

    @Test
    fun theAppsStartReArmsTheStoredReminders() {
        CoreStart.start()
        // Stored while notifications are off: an interval and two My Schedule items, which the
        // content in use holds (its installed event data, applied again at each start); no reminder.
        val stored = App.resolve<UrlParameterSubstitutor>().storage.toEventStorage()
        stored.reminderMinutes.value = 15
        stored.favoriteIds.value = setOf(14L, 15L)
        File(context.filesDir, "main/content/1/event/data").run {
            File(this, "scheduleItems.json").writeText(Json.encodeToString(items))
            File(this, "timeSlots.json").writeText(Json.encodeToString(slots))
        }
        assertEquals(0, reminders().size)

        // Notifications turned on, the app starts again: one reminder per item.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        (context as KibaApplication).onCreate()
        WidgetsStart.idleUntil { reminders().size == 2 }
        assertEquals(2, reminders().size)
    }
}
