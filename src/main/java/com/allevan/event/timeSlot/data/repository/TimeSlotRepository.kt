/*
 * Read contract for the time slot of a schedule item, delivered as a flow of nullable values.
 */
package com.allevan.event.timeSlot.data.repository

import com.allevan.event.timeSlot.TimeSlot
import kotlinx.coroutines.flow.Flow

interface TimeSlotRepository {
    suspend fun getTimeSlotForScheduleItem(scheduleItemId: Long): Flow<TimeSlot?>
}
