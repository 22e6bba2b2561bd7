/*
 * Declares reads that return flat item-and-slot rows, either from a caller-built raw query or
 * looked up by item ids or activity.
 */
package com.allevan.event.data.database

import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

interface TimedScheduleItemDao {

    @RawQuery
    fun findByQuery(query: SupportSQLiteQuery): List<TimedScheduleItemRow>

    fun findByScheduleItemIds(scheduleItemIds: List<Long>): List<TimedScheduleItemRow>

    fun findByActivityId(activityId: Long): List<TimedScheduleItemRow>
}
