/*
 * Describes reads of schedule items paired with time slots. Each read returns a flow of lists that
 * may emit more than once, not a single snapshot.
 */
package com.allevan.event.data.repository

import com.allevan.event.data.TimedScheduleItem
import kotlinx.coroutines.flow.Flow

interface TimedScheduleItemRepository {

    suspend fun getTimedScheduleItemsForTags(query: String?): Flow<List<TimedScheduleItem>>

    suspend fun getTimedScheduleItemsForScheduleItemIds(
        scheduleItemIds: List<Long>
    ): Flow<List<TimedScheduleItem>>

    suspend fun getTimedScheduleItemsForActivity(activityId: Long): Flow<List<TimedScheduleItem>>
}
