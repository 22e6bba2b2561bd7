/*
 * Flat record of one schedule item, tied to an activity and optionally to a stage, with lists of
 * photos and tags.
 */
package com.allevan.event.scheduleItem.data.database

data class ScheduleItemEntity(
    val id: Long,
    val activityId: Long,
    val stageId: Long?,
    val name: String,
    val subtitle: String?,
    val description: String?,
    val photos: List<String>,
    val tags: List<String>,
)
