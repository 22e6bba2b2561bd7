/*
 * Lets DiffUtil match schedule rows by item id, then rebind a matched row when any of its data
 * differs.
 */
package com.allevan.event.activity.ui.activitydetail

import androidx.recyclerview.widget.DiffUtil

class ActivityDetailDiffCallback : DiffUtil.ItemCallback<ScheduleItemAdapterData>() {

    override fun areItemsTheSame(
        oldItem: ScheduleItemAdapterData,
        newItem: ScheduleItemAdapterData,
    ): Boolean {
        return oldItem.scheduleItemData.itemId == newItem.scheduleItemData.itemId
    }

    override fun areContentsTheSame(
        oldItem: ScheduleItemAdapterData,
        newItem: ScheduleItemAdapterData,
    ): Boolean {
        // Data class equality, so a change in showTime or showStage alone also counts as changed
        // content.
        return oldItem == newItem
    }
}
