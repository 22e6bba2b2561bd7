/*
 * One list row: schedule item view data plus flags for showing its time and stage.
 */
package com.allevan.event.activity.ui.activitydetail

import com.allevan.event.scheduleItem.ui.ScheduleItemViewData

data class ScheduleItemAdapterData(
    val scheduleItemData: ScheduleItemViewData,
    val showTime: Boolean,
    val showStage: Boolean,
)
