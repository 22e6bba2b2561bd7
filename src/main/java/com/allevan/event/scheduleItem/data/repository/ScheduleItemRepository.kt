/*
 * Read-only contract for schedule items, delivered as flows: one nullable item by id, or all items
 * belonging to an activity.
 */
package com.allevan.event.scheduleItem.data.repository

import com.allevan.event.scheduleItem.ScheduleItem
import kotlinx.coroutines.flow.Flow

internal interface ScheduleItemRepository {
    suspend fun getScheduleItemById(scheduleItemId: Long): Flow<ScheduleItem?>
    suspend fun getScheduleItemsForActivity(activityId: Long): Flow<List<ScheduleItem>>
}
