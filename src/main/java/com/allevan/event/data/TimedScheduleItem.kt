/*
 * Pairs one schedule item with one of its time slots as a single value.
 */
package com.allevan.event.data

import com.allevan.event.scheduleItem.ScheduleItem
import com.allevan.event.timeSlot.TimeSlot

data class TimedScheduleItem(
    val scheduleItem: ScheduleItem,
    val timeSlot: TimeSlot
)
