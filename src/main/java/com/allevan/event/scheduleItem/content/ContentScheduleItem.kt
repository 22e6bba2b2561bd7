/*
 * Serializable schedule item; stageId, subtitle, description and tags may be omitted when decoding
 * and fall back to null or an empty list.
 */
package com.allevan.event.scheduleItem.content

import kotlinx.serialization.Serializable

@Serializable
data class ContentScheduleItem(
    val id: Long,
    val activityId: Long,
    val stageId: Long? = null,
    val name: String,
    val subtitle: String? = null,
    val description: String? = null,
    val photos: List<String>,
    val tags: List<String> = emptyList()
)
