/*
 * Serializable stage record; id defaults to -1, and subtitle, tags and detail link are optional.
 */
package com.allevan.event.stage.content

import kotlinx.serialization.Serializable

@Serializable
data class ContentStage(
	val id: Long = -1,
	val name: String,
	val subtitle: String? = null,
	val photos: List<String>,
	val tags: List<String> = listOf(),
	val stageDetailLink: String? = null
)
