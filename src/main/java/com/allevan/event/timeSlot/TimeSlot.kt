package com.allevan.event.timeSlot

import java.time.ZonedDateTime

data class TimeSlot(
    val id: Long,
    val scheduleItemId: Long,
    val dayOfEvent: ZonedDateTime,
    val startDate: ZonedDateTime?,
    val endDate: ZonedDateTime?
) : Comparable<TimeSlot> {
    /**
     * Throws if dayOfEvent fails to parse, whereas an unparsable start or end date becomes null
     * instead.
     */
    constructor(
        id: Long,
        scheduleItemId: Long,
        dayOfEvent: String,
        startDate: String?,
        endDate: String?
    ) : this(
        id,
        scheduleItemId,
        ZonedDateTime.parse(dayOfEvent, dateTimeFormatter),
        startDate?.parseTimeSlotDate(),
        endDate?.parseTimeSlotDate(),
    )

    // Orders by day, then start date, then end date; a slot missing a date sorts first.
    override fun compareTo(other: TimeSlot): Int {
        val result = dayOfEvent.compareTo(other.dayOfEvent)
        if (result != 0) return result
        // The let yields Unit on a tie, so only a null start date reaches run, which returns -1
        // unless both start dates are null.
        startDate?.compareTo(other.startDate ?: return 1)?.let { if (it != 0) return it }
            ?: run { if (other.startDate != null) return -1 }
        return endDate?.compareTo(other.endDate ?: return 1) ?: if (other.endDate == null) 0 else -1
    }
}
