/*
 * Storage contract for schedule item entities: bulk insert, lookup by id that returns null when
 * absent, and listing by activity id.
 */
package com.allevan.event.scheduleItem.data.database

interface ScheduleItemDao {
    fun insert(items: List<ScheduleItemEntity>)

    fun getScheduleItemById(scheduleItemId: Long): ScheduleItemEntity?

    fun getScheduleItemsForActivity(activityId: Long): List<ScheduleItemEntity>

}
