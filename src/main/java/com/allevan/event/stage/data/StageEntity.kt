package com.allevan.event.stage.data

/**
 * The Entity of a Stage to store in Database Memory / Disk
 */
data class StageEntity(
	val id: Long,
	val name: String,
	val subtitle: String?,
	val photos: List<String>,
	val tags: List<String>,
	val stageDetailLink: String?,
)
