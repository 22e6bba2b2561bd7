package com.allevan.event.timeSlot.data.database

interface TimeSlotDao {

    fun insertAll(items: List<TimeSlotEntity>)

    /**
     * Returns entities with text dates; toTimeSlot parses them.
     */
    fun findByScheduleItemId(scheduleItemId: Long): List<TimeSlotEntity>
}
