package com.allevan.event.timeSlot.data.database

/**
 * Dates stay raw text until toTimeSlot parses them with dateTimeFormatter.
 */
data class TimeSlotEntity(
    val id: Long,
    val scheduleItemId: Long,
    val dayOfEventText: String,
    val startDateText: String?,
    val endDateText: String?,
)
