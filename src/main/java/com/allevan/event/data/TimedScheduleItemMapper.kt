/*
 * Converts one flat joined database row into a TimedScheduleItem by splitting its columns into a
 * ScheduleItem and a TimeSlot. The arguments are positional, so their order must match each
 * constructor, and scheduleId feeds both parts so the slot points back to its item.
 */
package com.allevan.event.data

import com.allevan.event.data.database.TimedScheduleItemRow
import com.allevan.event.scheduleItem.ScheduleItem
import com.allevan.event.timeSlot.TimeSlot

fun TimedScheduleItemRow.toTimedScheduleItem(): TimedScheduleItem {
    return TimedScheduleItem(
        ScheduleItem(
            scheduleId,
            activityId,
            stageId,
            name,
            subtitle,
            description,
            photos,
            tags,
        ),
        TimeSlot(
            timeSlotId,
            scheduleId,
            dayOfEvent,
            startDate,
            endDate,
        )
    )
}
