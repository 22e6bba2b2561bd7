/*
 * Storage access for time slots: bulk insert, and lookup by schedule item.
 */
package com.allevan.event.timeSlot.data.database

interface TimeSlotDao {

    fun insertAll(items: List<TimeSlotEntity>)

    fun getByScheduleItemId(scheduleItemId: Long): List<TimeSlotEntity>
}
