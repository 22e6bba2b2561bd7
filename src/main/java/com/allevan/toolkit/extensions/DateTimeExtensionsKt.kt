/*
 * Formats zoned date-times with the app locale's localized pattern, and compares the calendar
 * dates of two zoned date-times.
 */
package com.allevan.toolkit.extensions

import com.allevan.toolkit.AppHolder
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.chrono.IsoChronology
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.format.FormatStyle

fun ZonedDateTime.formatZonedDateTime(
        dateFormat: FormatStyle?,
        timeFormat: FormatStyle?,
        zoneId: ZoneId,
) = with(DateTimeFormatterBuilder.getLocalizedDateTimePattern(
        dateFormat,
        timeFormat,
        IsoChronology.INSTANCE,
        AppHolder.app.locale)) {
    // The instant is moved to zoneId first, so the printed time is that zone's wall clock; a null
    // style leaves that part out, and both null throws.
    withZoneSameInstant(zoneId).format(DateTimeFormatter.ofPattern(this, AppHolder.app.locale))!!
}

fun ZonedDateTime.isSameDate(zonedDateTime: ZonedDateTime): Boolean {
    return this.toLocalDate().isEqual(zonedDateTime.toLocalDate())
}

fun ZonedDateTime.isPreviousDay(zonedDateTime: ZonedDateTime): Boolean {
    // Dates are taken in each value's own zone without conversion, so the 4th here against the 5th
    // there returns true.
    return this.toLocalDate().isEqual(zonedDateTime.minusDays(1L).toLocalDate())
}
