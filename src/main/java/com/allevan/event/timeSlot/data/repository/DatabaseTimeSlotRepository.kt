/*
 * Turns the stream of database instances from EventDatabaseProvider into a stream of time slots
 * for one schedule item. getTimeSlotForScheduleItem drops null databases and wraps the rest in
 * TimeSlotFlow. TimeSlotFlow re-runs the DAO query on every database emission.
 */
package com.allevan.event.timeSlot.data.repository

import com.allevan.event.dao.EventDatabase
import com.allevan.event.dao.EventDatabaseProvider
import com.allevan.event.timeSlot.TimeSlot
import com.allevan.event.timeSlot.toTimeSlot
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn

class DatabaseTimeSlotRepository(
    private val databaseHelper: EventDatabaseProvider,
    private val backgroundContext: CoroutineContext
) : TimeSlotRepository {

    private class TimeSlotFlow(
        private val databaseFlow: Flow<EventDatabase>,
        private val scheduleItemId: Long
    ) : Flow<TimeSlot?> {

        override suspend fun collect(collector: FlowCollector<TimeSlot?>) {
            databaseFlow.collect(object : FlowCollector<EventDatabase> {
                override suspend fun emit(value: EventDatabase) {
                    // Only the first matching entity is used; with no match the collector receives
                    // null rather than skipping the emission.
                    val timeSlotEntity = value.timeSlotDao.getByScheduleItemId(scheduleItemId).firstOrNull()
                    collector.emit(timeSlotEntity?.toTimeSlot())
                }
            })
        }
    }

    override suspend fun getTimeSlotForScheduleItem(scheduleItemId: Long): Flow<TimeSlot?> {
        // flowOn acts upstream, so database collection and the DAO queries run on
        // backgroundContext while the caller collects in its own context.
        return TimeSlotFlow(databaseHelper.database.filterNotNull(), scheduleItemId).flowOn(backgroundContext)
    }
}
