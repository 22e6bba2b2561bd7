package com.allevan.event

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.allevan.event.activity.content.ContentActivity
import com.allevan.event.activity.content.toDatabaseEntity
import com.allevan.event.dao.EventDatabase
import com.allevan.event.dao.EventDatabaseProvider
import com.allevan.event.recipe.dataDirectory
import com.allevan.event.scheduleItem.content.ContentScheduleItem
import com.allevan.event.scheduleItem.content.asDatabaseItem
import com.allevan.event.stage.content.ContentStage
import com.allevan.event.stage.content.toStageEntity
import com.allevan.event.timeSlot.content.ContentTimeSlot
import com.allevan.event.timeSlot.content.toEntity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Turns the event data of a content (`activities.json`, `scheduleItems.json`, `stages.json` and
 * `timeSlots.json` in its data directory) into the event database.
 */
public interface EventDataProcessor {

    /** Builds the database of the data in [source] into the data directory of [destination]. */
    public suspend fun install(source: File, destination: File)

    /** Makes the database installed in [directory] the event database in use. */
    public suspend fun apply(directory: File)
}

/**
 * Builds each content's data into a SQLite file of its own ([DATABASE_FILE]); applying a content
 * drops the stored event database and points [EventDatabase.databaseFile] at that file, from which
 * [EventDatabaseProvider] builds the new database, and waits for it. Both run on
 * [singleThreadScope]'s thread, where the provider builds its databases.
 */
public class EventDataProcessorImpl(
    private val json: Json,
    private val context: Context,
    private val eventDao: EventDatabaseProvider,
    private val singleThreadScope: CoroutineScope,
) : EventDataProcessor {

    private val dispatcher get() = singleThreadScope.coroutineContext.minusKey(Job)

    private inline fun <reified T> File.decodeList(name: String): List<T> =
        File(this, name).takeIf { it.exists() }?.let { json.decodeFromString<List<T>>(it.readText()) } ?: emptyList()

    override suspend fun install(source: File, destination: File): Unit = withContext(dispatcher) {
        val data = source.dataDirectory()
        val activities = data.decodeList<ContentActivity>("activities.json")
        val scheduleItems = data.decodeList<ContentScheduleItem>("scheduleItems.json")
        val stages = data.decodeList<ContentStage>("stages.json")
        val timeSlots = data.decodeList<ContentTimeSlot>("timeSlots.json")
        val file = File(destination.dataDirectory(), DATABASE_FILE)
        file.parentFile?.mkdirs()
        file.delete()
        val database = Room.databaseBuilder(context, EventDatabase::class.java, file.absolutePath)
            .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
            .build()
        try {
            database.runInTransaction {
                database.activityDao.insertActivities(activities.map { it.toDatabaseEntity() })
                database.scheduleItemDao.insert(scheduleItems.map { it.asDatabaseItem() })
                database.stageDao.insertAll(stages.map { it.toStageEntity() })
                database.timeSlotDao.insertAll(timeSlots.map { it.toEntity() })
            }
        } catch (e: Exception) {
            file.delete()
            throw e
        } finally {
            database.close()
        }
    }

    override suspend fun apply(directory: File): Unit = withContext(dispatcher) {
        val file = File(directory.dataDirectory(), DATABASE_FILE)
        if (EventDatabase.databaseFile.value != file) {
            val previous = eventDao.database.first()
            // Room copies the file only where no database is stored yet.
            context.deleteDatabase(DATABASE_NAME)
            EventDatabase.databaseFile.value = file
            eventDao.database.filterNotNull().first { it !== previous }
        }
    }

    public companion object {
        public const val DATABASE_FILE: String = "event.db"
        private const val DATABASE_NAME = "event-database"
    }
}
