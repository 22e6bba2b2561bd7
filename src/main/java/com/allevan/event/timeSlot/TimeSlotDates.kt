/*
 * Converts stored time slot text into TimeSlot values with one shared pattern for date-times with
 * an offset. The day is parsed strictly and throws on bad text. Start and end go through
 * parseTimeSlotDate, which turns failures into null.
 */
package com.allevan.event.timeSlot

import com.allevan.event.timeSlot.data.database.TimeSlotEntity
import com.allevan.toolkit.app
import com.allevan.toolkit.logging.debug
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

internal val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")

val formatter: DateTimeFormatter = dateTimeFormatter

fun TimeSlotEntity.toTimeSlot(): TimeSlot {
    return TimeSlot(
        id = id,
        scheduleItemId = scheduleItemId,
        dayOfEvent = dayOfEventText,
        startDate = startDateText,
        endDate = endDateText,
    )
}

/**
 * Catches any Throwable, logs it at debug level and returns null, so a malformed start or end date
 * becomes a missing date instead of failing the slot.
 */
internal fun String.parseTimeSlotDate(): ZonedDateTime? {
    return try {
        ZonedDateTime.parse(this, dateTimeFormatter)
    } catch (e: Throwable) {
        app().logger.debug("Could not parse date", throwable = e)
        null
    }
}
