/*
 * Converts a ContentStage into a StageEntity by copying every field unchanged, including a default
 * id of -1.
 */
package com.allevan.event.stage.content

import com.allevan.event.stage.data.StageEntity

fun ContentStage.toStageEntity() : StageEntity =
	StageEntity(
		id = this.id,
		name = this.name,
		subtitle = this.subtitle,
		photos = this.photos,
		tags = this.tags,
		stageDetailLink = this.stageDetailLink,
	)
