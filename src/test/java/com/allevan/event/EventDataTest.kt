/*
 * Opens the event database through a container built only from a single-thread scope binding and
 * EventModule's bindings, then checks the DAOs and repositories on top of it. Covered: migrating a
 * hand-built version-1 file, SQL-fragment queries, replacing a row on a known id, null results for
 * unknown ids, and how time-slot dates are parsed. database() must run before anything is resolved
 * from app, because it is what initializes the container. fill() then writes a shared fixture the
 * query tests read: activities 1 and 2, schedule items 10, 11 and 20, stage 5, and time slots 100
 * and 200.
 */
package com.allevan.event

import android.content.Context
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.test.core.app.ApplicationProvider
import com.allevan.event.activity.content.ContentActivity
import com.allevan.event.activity.content.toDatabaseEntity
import com.allevan.event.activity.data.repository.ActivityRepository
import com.allevan.event.dao.EventDatabase
import com.allevan.event.dao.EventDatabaseProvider
import com.allevan.event.data.repository.TimedScheduleItemRepository
import com.allevan.event.scheduleItem.content.ContentScheduleItem
import com.allevan.event.scheduleItem.content.asDatabaseItem
import com.allevan.event.scheduleItem.data.repository.ScheduleItemRepository
import com.allevan.event.stage.content.ContentStage
import com.allevan.event.stage.content.toStageEntity
import com.allevan.event.stage.data.repository.StageRepository
import com.allevan.event.timeSlot.TimeSlot
import com.allevan.event.timeSlot.content.ContentTimeSlot
import com.allevan.event.timeSlot.content.toEntity
import com.allevan.event.timeSlot.data.repository.TimeSlotRepository
import com.allevan.toolkit.AppBootstrap
import com.allevan.toolkit.app
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.resolve
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.Application

/**
 * The event data store and its repositories, through a container built with [EventModule]'s
 * bindings. The app itself does not start here, so the store opens from what each test leaves on
 * the device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventDataTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** CoreModule's "singleThreadScope" binding, as it binds it. */
    private class CoreScope : Assembly {
        override fun register(binder: Binder) {
            // A singleton scope on one daemon thread; as a daemon, the thread does not keep the
            // test JVM alive after the run.
            binder.bind(CoroutineScope::class, Lifetime.SINGLETON, "singleThreadScope") {
                val executor = Executors.newSingleThreadExecutor { Thread(it).apply { isDaemon = true } }
                CoroutineScope(executor.asCoroutineDispatcher())
            }
        }
    }

    /** EventModule's bindings without its start hook, which re-arms the reminders at the app's start. */
    private class EventBindings : Assembly {
        /**
         * Delegates only register, so these tests never run EventModule's start hook.
         */
        override fun register(binder: Binder) = EventModule().register(binder)
    }

    /**
     * Clears databaseFile, bootstraps the container, and returns the database the provider
     * publishes.
     */
    private fun database(): EventDatabase = runBlocking {
        EventDatabase.databaseFile.value = null
        AppBootstrap.initialize(listOf(CoreScope(), EventBindings()), listOf(), context)
        // filterNotNull().first() suspends until the provider publishes a non-null database.
        app.resolve<EventDatabaseProvider>().database.filterNotNull().first()
    }

    /**
     * Runs the DAO calls on Dispatchers.IO, blocks the test thread until they finish, and returns
     * the block's result.
     */
    private fun <T> io(block: () -> T): T = runBlocking { withContext(Dispatchers.IO) { block() } }

    /**
     * Fixture: activity 1 has order 2 and the tag "music", and activity 2 has no order. Items 10
     * and 11 belong to activity 1 and item 20 to activity 2; only item 10 has stage 5. Slot 100
     * for item 10 has a 20:30 start and the end "late"; slot 200 for item 20 has only a day.
     */
    private fun EventDatabase.fill() = io {
        activityDao.insertActivities(listOf(
            ContentActivity(1, "Jazz", photos = listOf("j.png"), tags = listOf("music"), order = 2).toDatabaseEntity(),
            ContentActivity(2, "Yoga", photos = listOf(), tags = listOf("sport")).toDatabaseEntity(),
        ))
        scheduleItemDao.insert(listOf(
            ContentScheduleItem(10, 1, 5, "Jazz set", photos = listOf()).asDatabaseItem(),
            ContentScheduleItem(11, 1, null, "Jam", photos = listOf(), tags = listOf("late")).asDatabaseItem(),
            ContentScheduleItem(20, 2, null, "Stretch", photos = listOf()).asDatabaseItem(),
        ))
        stageDao.insertAll(listOf(ContentStage(5, "Main", photos = listOf("m.png"), stageDetailLink = "kiba://stage").toStageEntity()))
        timeSlotDao.insertAll(listOf(
            ContentTimeSlot(100, 10, "2024-06-01T00:00:00+02:00", "2024-06-01T20:30:00+02:00", "late").toEntity(),
            ContentTimeSlot(200, 20, "2024-06-02T00:00:00+02:00").toEntity(),
        ))
    }

    @Test
    fun storeMigratesAVersionOneFileThenInsertsAndQueries() {
        // Writes the version-1 schema by hand, with no tags, order or stageDetailLink columns, so
        // that database() has to migrate it.
        context.openOrCreateDatabase("event-database", Context.MODE_PRIVATE, null).use { old ->
            old.execSQL("CREATE TABLE ContentActivityEntity (id INTEGER NOT NULL, name TEXT NOT NULL, subtitle TEXT, description TEXT, photos TEXT NOT NULL, PRIMARY KEY(id))")
            old.execSQL("CREATE TABLE ScheduleItemEntity (id INTEGER NOT NULL, activityId INTEGER NOT NULL, stageId INTEGER, name TEXT NOT NULL, subtitle TEXT, description TEXT, photos TEXT NOT NULL, PRIMARY KEY(id))")
            old.execSQL("CREATE TABLE TimeSlotEntity (id INTEGER NOT NULL, scheduleItemId INTEGER NOT NULL, dayOfEvent TEXT NOT NULL, startDate TEXT, endDate TEXT, PRIMARY KEY(id))")
            old.execSQL("CREATE TABLE StageEntity (id INTEGER NOT NULL, name TEXT NOT NULL, subtitle TEXT, photos TEXT NOT NULL, PRIMARY KEY(id))")
            old.execSQL("INSERT INTO ContentActivityEntity (id, name, photos) VALUES (?, ?, ?)", arrayOf<Any>(1, "Jazz", "[\"j.png\"]"))
            old.execSQL("INSERT INTO StageEntity (id, name, photos) VALUES (?, ?, ?)", arrayOf<Any>(5, "Main", "[]"))
            // Sets the file's user version to 1, which is what Room reads to pick the migration to
            // run.
            old.version = 1
        }
        val db = database()
        io { db.activityDao.insertActivities(listOf(ContentActivity(2, "Yoga", photos = listOf(), order = 1).toDatabaseEntity())) }

        val rows = io { db.activityDao.queryActivities(SimpleSQLiteQuery("SELECT * FROM ContentActivityEntity ORDER BY id")) }
        // The migrated row reads with a null order, while the row inserted after migration keeps
        // its order of 1.
        assertEquals(listOf("Jazz" to null, "Yoga" to 1), rows.map { it.name to it.activityOrder })
        // Photos stored as a JSON array before the migration read back as a list, and the tags
        // column the migration adds reads as an empty list.
        assertEquals(listOf("j.png") to listOf<String>(), rows[0].photos to rows[0].tags)
        val stage = io { db.stageDao.getById(5)!! }
        // The stage row gets the migrated defaults: empty tags and a null link.
        assertEquals(listOf<String>() to null, stage.tags to stage.stageDetailLink)
    }

    @Test
    fun repositoriesServeActivitiesScheduleItemsStagesAndTimeSlots() = runBlocking {
        database().fill()
        val activities = app.resolve<ActivityRepository>()
        // The argument is a SQL condition on the stored JSON text, so the LIKE matches only rows
        // whose tags array contains "music".
        assertEquals(listOf("Jazz"), activities.getActivitiesForTags("tags LIKE '%\"music\"%'").first().map { it.name })
        // With no argument every activity is returned; the order column comes back as 2 for Jazz
        // and null for Yoga.
        assertEquals(listOf(2, null), activities.getActivitiesForTags().first().map { it.order })
        assertEquals("Yoga", activities.getActivityById(2).first()?.name)

        assertEquals(listOf(10L, 11L), app.resolve<ScheduleItemRepository>().getScheduleItemsForActivity(1).first().map { it.id })
        val stages = app.resolve<StageRepository>()
        assertEquals(listOf("kiba://stage"), stages.getStages().first().map { it.stageDetailLink })
        assertEquals("Main", stages.getStageForId(5).first()?.name)

        val slot = app.resolve<TimeSlotRepository>().getTimeSlotForScheduleItem(10).first()!!
        // Hour 20 comes from the start "2024-06-01T20:30:00+02:00", read at its own offset.
        assertEquals(20, slot.startDate!!.hour)

        val timed = app.resolve<TimedScheduleItemRepository>()
        // The fragment is applied to schedule items: only item 20 has activityId 2, and its slot
        // is 200.
        assertEquals(listOf(200L), timed.getTimedScheduleItemsForTags("activityId = 2").first().map { it.timeSlot.id })
        assertEquals(listOf("Jazz set"), timed.getTimedScheduleItemsForActivity(1).first().map { it.scheduleItem.name })
        // The ids are passed in reverse, and the result is sorted because its order is not what
        // this checks.
        assertEquals(listOf(10L, 20L), timed.getTimedScheduleItemsForScheduleItemIds(listOf(20, 10)).first().map { it.scheduleItem.id }.sorted())
    }

    @Test
    fun insertingAKnownIdReplacesTheStoredActivityAndUnknownIdsReadAsNull() = runBlocking {
        val db = database()
        db.fill()
        // Inserting id 1 again replaces Jazz, so the list keeps two names.
        io { db.activityDao.insertActivities(listOf(ContentActivity(1, "Dup", photos = listOf(), order = 2).toDatabaseEntity())) }
        val activities = app.resolve<ActivityRepository>()
        assertEquals(listOf("Dup", "Yoga"), activities.getActivitiesForTags().first().map { it.name })
        // Unknown ids give a null emission rather than an exception.
        assertNull(activities.getActivityById(3).first())
        assertNull(app.resolve<StageRepository>().getStageForId(6).first())
    }

    @Test
    fun slotsOfOneDayWithoutStartOrEndDatesCompareEqualBothWays() {
        val day = ZonedDateTime.parse("2024-06-01T00:00:00+02:00")
        val first = TimeSlot(1, 10, day, null, null)
        val second = TimeSlot(2, 11, day, null, null)
        // Same day and both start and end null, so compareTo gives 0 in each direction.
        assertEquals(0 to 0, first.compareTo(second) to second.compareTo(first))
    }

    @Test
    fun timeSlotDatesParseOrBecomeNullAndAnUnreadableDayFails() = runBlocking {
        val db = database()
        db.fill()
        val slots = app.resolve<TimeSlotRepository>()
        // The end date "late" does not parse; a schedule item without a slot has none.
        assertNull(slots.getTimeSlotForScheduleItem(10).first()!!.endDate)
        assertNull(slots.getTimeSlotForScheduleItem(11).first())
        // Gives item 11 a slot whose day text is not an ISO date-time. Unlike an unreadable end
        // date, reading it throws instead of becoming null.
        io { db.timeSlotDao.insertAll(listOf(ContentTimeSlot(300, 11, "June 1st").toEntity())) }
        assertThrows(DateTimeParseException::class.java) { runBlocking { slots.getTimeSlotForScheduleItem(11).first() } }
        // runBlocking returns the value of its last expression, so this Unit keeps the test
        // method's return type void, as JUnit requires.
        Unit
    }
}
