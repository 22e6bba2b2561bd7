package com.allevan.event.stage

import com.allevan.event.stage.data.StageEntity

/**
 * A stage as the repositories hand it out. stageDetailLink is null for stages stored before it
 * existed.
 */
data class Stage(
    val id: Long,
    val name: String,
    val subtitle: String?,
    val photos: List<String>,
    val tags: List<String>,
    val stageDetailLink: String?,
)

/**
 * Copies each field one to one.
 */
fun StageEntity.toStage(): Stage = Stage(
    id = id,
    name = name,
    subtitle = subtitle,
    photos = photos,
    tags = tags,
    stageDetailLink = stageDetailLink,
)
