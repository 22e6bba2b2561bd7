package com.allevan.event

import com.allevan.event.activity.content.ContentActivity
import com.allevan.event.activity.content.toDatabaseEntity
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
 * `timeSlots.json` in its data directory; a missing file is an empty list) into the event database.
 */
public interface EventDataProcessor {

    /** Checks the data in [source] and copies it into the data directory of [destination]. */
    public suspend fun install(source: File, destination: File)

    /** Replaces the rows of the event database with the data installed in [directory]. */
    public suspend fun apply(directory: File)
}

/**
 * Fills the database of [eventDao] on [singleThreadScope]'s thread, where the provider builds its
 * databases: the content's rows replace the stored ones in one transaction.
 */
public class EventDataProcessorImpl(
    private val json: Json,
    private val eventDao: EventDatabaseProvider,
    private val singleThreadScope: CoroutineScope,
) : EventDataProcessor {

    private class Data(
        val activities: List<ContentActivity>,
        val scheduleItems: List<ContentScheduleItem>,
        val stages: List<ContentStage>,
        val timeSlots: List<ContentTimeSlot>,
    )

    private val dispatcher get() = singleThreadScope.coroutineContext.minusKey(Job)

    private inline fun <reified T> File.decodeList(name: String): List<T> =
        File(this, name).takeIf { it.exists() }?.let { json.decodeFromString<List<T>>(it.readText()) } ?: emptyList()

    private fun read(directory: File): Data = directory.dataDirectory().run {
        Data(decodeList(ACTIVITIES), decodeList(SCHEDULE_ITEMS), decodeList(STAGES), decodeList(TIME_SLOTS))
    }

    override suspend fun install(source: File, destination: File): Unit = withContext(dispatcher) {
        read(source)
        source.dataDirectory().takeIf { it.exists() }?.copyRecursively(destination.dataDirectory(), overwrite = true)
    }

    override suspend fun apply(directory: File): Unit = withContext(dispatcher) {
        val data = read(directory)
        val database = eventDao.database.filterNotNull().first()
        database.runInTransaction {
            database.clearAllTables()
            database.activityDao.insertActivities(data.activities.map { it.toDatabaseEntity() })
            database.scheduleItemDao.insert(data.scheduleItems.map { it.asDatabaseItem() })
            database.stageDao.insertAll(data.stages.map { it.toStageEntity() })
            database.timeSlotDao.insertAll(data.timeSlots.map { it.toEntity() })
        }
    }

    private companion object {
        const val ACTIVITIES = "activities.json"
        const val SCHEDULE_ITEMS = "scheduleItems.json"
        const val STAGES = "stages.json"
        const val TIME_SLOTS = "timeSlots.json"
    }
}
