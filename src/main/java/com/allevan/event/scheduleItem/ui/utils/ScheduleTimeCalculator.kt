package com.allevan.event.scheduleItem.ui.utils

import java.time.ZonedDateTime

/** Which day of the schedule is selected. */
public object ScheduleTimeCalculator {
    /** [previous] while it is still one of [dates], else the first day; null without days. */
    public fun calculate(dates: List<ZonedDateTime>, previous: ZonedDateTime?): ZonedDateTime? =
        previous?.takeIf { it in dates } ?: dates.firstOrNull()
}
