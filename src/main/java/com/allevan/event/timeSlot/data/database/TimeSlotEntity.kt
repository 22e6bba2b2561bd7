/*
 * Stored time slot with its dates kept as text. The JVM getter names drop the Text suffix.
 */
package com.allevan.event.timeSlot.data.database

data class TimeSlotEntity(
    val id: Long,
    val scheduleItemId: Long,
    @get:JvmName("getDayOfEvent") val dayOfEventText: String,
    @get:JvmName("getStartDate") val startDateText: String?,
    @get:JvmName("getEndDate") val endDateText: String?,
)
