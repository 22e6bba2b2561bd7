/*
 * Copies an activity into its database entity field by field, storing order as activityOrder.
 */
package com.allevan.event.activity.content

import com.allevan.event.activity.data.database.ContentActivityEntity

fun ContentActivity.toDatabaseEntity() = ContentActivityEntity(
    id = id,
    name = name,
    subtitle = subtitle,
    description = description,
    photos = photos,
    tags = tags,
    activityOrder = order
)
