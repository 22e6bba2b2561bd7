package com.allevan.event.scheduleItem

/**
 * A schedule item of an activity, as the repositories hand it out. Optional stage, subtitle and
 * description; photos and tags are non-null lists.
 */
data class ScheduleItem(
    val id: Long,
    val activityId: Long,
    val stageId: Long?,
    val name: String,
    val subtitle: String?,
    val description: String?,
    val photos: List<String>,
    val tags: List<String>,
)
