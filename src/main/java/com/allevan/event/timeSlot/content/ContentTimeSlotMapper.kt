/*
 * Copies a content time slot field for field into a database entity and leaves the dates as
 * unparsed text.
 */
package com.allevan.event.timeSlot.content

import com.allevan.event.timeSlot.data.database.TimeSlotEntity

fun ContentTimeSlot.toEntity(): TimeSlotEntity {
    return TimeSlotEntity(
        id = id,
        scheduleItemId = scheduleItemId,
        dayOfEventText = dayOfEventText,
        startDateText = startDateText,
        endDateText = endDateText,
    )
}
