package com.allevan.core.timezone

import java.time.ZoneId

/**
 * The time zone schedules are shown in.
 */
public interface TimezoneProvider {
    public val zoneId: ZoneId
}

typealias TimeZoneService = TimezoneProvider
