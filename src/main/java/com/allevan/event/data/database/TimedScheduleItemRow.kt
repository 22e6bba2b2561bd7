/*
 * Holds one result row of the item-and-slot join. The property names match the query's column
 * aliases, so columns are read into it by name.
 */
package com.allevan.event.data.database

class TimedScheduleItemRow(
    val scheduleId: Long,
    val activityId: Long,
    val stageId: Long?,
    val name: String,
    val subtitle: String?,
    val description: String?,
    val photos: List<String>,
    val tags: List<String>,
    val timeSlotId: Long,
    val dayOfEvent: String,
    val startDate: String?,
    val endDate: String?
)
