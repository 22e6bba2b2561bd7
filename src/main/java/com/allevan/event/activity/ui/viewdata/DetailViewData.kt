/*
 * Holds what an activity detail view shows, with itemId linking it to favorites.
 */
package com.allevan.event.activity.ui.viewdata

import com.allevan.event.scheduleItem.ui.ScheduleItemViewData
import com.allevan.interfacekit.favorites.FavoriteItem

data class DetailViewData(
    override val itemId: Long,
    val name: String,
    val subtitle: String?,
    val description: CharSequence?,
    val photo: String?,
    val scheduleItemList: List<ScheduleItemViewData>,
    val widgetCollectionKey: String? = null,
) : FavoriteItem
