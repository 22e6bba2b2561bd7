/*
 * Serves schedule items as flows read from the database once one is available, converting each
 * stored entity into a domain item. Both methods skip null database emissions and rerun the DAO
 * query for every non-null database emitted. The upstream query and mapping run on the supplied
 * background context.
 */
package com.allevan.event.scheduleItem.data.repository

import com.allevan.event.dao.EventDatabaseProvider
import com.allevan.event.scheduleItem.ScheduleItem
import com.allevan.event.scheduleItem.toScheduleItem
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal class DatabaseScheduleItemRepository(
    private val databaseHelper: EventDatabaseProvider,
    private val backgroundContext: CoroutineContext,
) : ScheduleItemRepository {
    override suspend fun getScheduleItemById(scheduleItemId: Long): Flow<ScheduleItem?> =
        databaseHelper.database.filterNotNull()
            .map {
                // When no entity has this id, the flow emits null instead of dropping the value.
                it.scheduleItemDao.getScheduleItemById(scheduleItemId)?.toScheduleItem()
            }
            .flowOn(backgroundContext)

    /**
     * An activity with no items emits an empty list.
     */
    override suspend fun getScheduleItemsForActivity(activityId: Long): Flow<List<ScheduleItem>> =
        databaseHelper.database.filterNotNull()
            .map { databaseProvider ->
                databaseProvider.scheduleItemDao.getScheduleItemsForActivity(activityId)
                    .map { it.toScheduleItem() }
            }
            .flowOn(backgroundContext)
}
