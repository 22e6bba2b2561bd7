package com.allevan.event.activity

import com.allevan.event.activity.data.database.ContentActivityEntity

/**
 * An activity as the repositories hand it out: the same fields as the content model.
 */
typealias ContentActivity = com.allevan.event.activity.content.ContentActivity

/**
 * Copies each field one to one; the stored activityOrder becomes order.
 */
fun ContentActivityEntity.toContentActivity(): ContentActivity = ContentActivity(
    id = id,
    name = name,
    subtitle = subtitle,
    description = description,
    photos = photos,
    tags = tags,
    order = activityOrder,
)
