/*
 * Builds a ScheduleItemEntity from a ContentScheduleItem by copying each of its eight fields into
 * the parameter of the same name, with no conversion.
 */
package com.allevan.event.scheduleItem.content

import com.allevan.event.scheduleItem.data.database.ScheduleItemEntity

fun ContentScheduleItem.asDatabaseItem(): ScheduleItemEntity {
    return ScheduleItemEntity(
        id = id,
        activityId = activityId,
        stageId = stageId,
        name = name,
        subtitle = subtitle,
        description = description,
        photos = photos,
        tags = tags
    )
}
