/*
 * Serves lists of item-and-slot pairs as flows. Each flow waits until the provider's database is
 * non-null, queries it again on every database emission and converts the rows to TimedScheduleItem
 * values. All three reads share this shape and run both the query and the conversion on the
 * supplied background context.
 */
package com.allevan.event.data.repository

import androidx.sqlite.db.SimpleSQLiteQuery
import com.allevan.event.dao.EventDatabaseProvider
import com.allevan.event.data.TimedScheduleItem
import com.allevan.event.data.toTimedScheduleItem
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class DatabaseTimedScheduleItemRepository(
    private val databaseHelper: EventDatabaseProvider,
    private val backgroundContext: CoroutineContext
) : TimedScheduleItemRepository {
    /**
     * A null query selects every slot with its item. A query such as "stageId = 3" ends the join
     * with "WHERE stageId = 3".
     */
    override suspend fun getTimedScheduleItemsForTags(query: String?): Flow<List<TimedScheduleItem>> {
        // The caller supplies a raw WHERE condition that is appended to the query as-is.
        val whereClause = if (query == null) "" else "WHERE $query"

        // The aliases scheduleId and timeSlotId keep the two id columns apart and match the row's
        // property names.
        val sqlQuery = SimpleSQLiteQuery(
            "SELECT  ScheduleItemEntity.id as scheduleId, activityId, stageId, name, subtitle, description, photos, tags, TimeSlotEntity.id as timeSlotId, dayOfEvent, startDate, endDate FROM TimeSlotEntity INNER JOIN ScheduleItemEntity ON TimeSlotEntity.scheduleitemid = ScheduleItemEntity.id $whereClause"
        )

        // The statement is built once here but runs again for each non-null database the flow
        // emits, and nothing runs until the flow is collected.
        return databaseHelper.database.filterNotNull()
            .map { db -> db.eventDao.findByQuery(sqlQuery).map { it.toTimedScheduleItem() } }
            .flowOn(backgroundContext)
    }

    /**
     * Unlike the tag query, the filtering here is left to the dao, and the id list is passed
     * through unchanged, even when empty.
     */
    override suspend fun getTimedScheduleItemsForScheduleItemIds(scheduleItemIds: List<Long>): Flow<List<TimedScheduleItem>> {
        return databaseHelper.database.filterNotNull()
            .map { db ->
                db.eventDao.findByScheduleItemIds(scheduleItemIds)
                    .map { it.toTimedScheduleItem() }
            }
            .flowOn(backgroundContext)
    }

    override suspend fun getTimedScheduleItemsForActivity(activityId: Long): Flow<List<TimedScheduleItem>> {
        return databaseHelper.database.filterNotNull()
            .map { db ->
                db.eventDao.findByActivityId(activityId)
                    .map { it.toTimedScheduleItem() }
            }
            .flowOn(backgroundContext)
    }

    companion object
}
