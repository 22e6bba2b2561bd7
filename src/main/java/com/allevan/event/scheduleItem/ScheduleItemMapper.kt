/*
 * Maps a stored schedule entity to the ScheduleItem model, copying each listed field by name.
 */
package com.allevan.event.scheduleItem

import com.allevan.event.scheduleItem.data.database.ScheduleItemEntity

internal fun ScheduleItemEntity.toScheduleItem() = ScheduleItem(
    id = id,
    activityId = activityId,
    stageId = stageId,
    name = name,
    subtitle = subtitle,
    description = description,
    photos = photos,
    tags = tags,
)
