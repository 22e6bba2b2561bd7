/*
 * Holds one schedule item's display fields, serializable with kotlinx.serialization and usable as
 * a FavoriteItem keyed by itemId.
 */
package com.allevan.event.scheduleItem.ui

import com.allevan.interfacekit.favorites.FavoriteItem
import kotlinx.serialization.Serializable

@Serializable
data class ScheduleItemViewData(
    override val itemId: Long,
    val name: String,
    val dayOfEvent: String?,
    val timeOfEvent: String?,
    val stage: String?,
    val stageDetailLink: String?,
    val isInMySchedule: Boolean,
) : FavoriteItem
