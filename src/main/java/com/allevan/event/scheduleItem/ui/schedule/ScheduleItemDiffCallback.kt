/*
 * Lets RecyclerView's DiffUtil compare schedule rows of three kinds: Header, ScheduleItem and
 * TimeItem. Row identity uses the header title, the item id or the time row index, and a pair of
 * different kinds never matches.
 */
package com.allevan.event.scheduleItem.ui.schedule

import androidx.recyclerview.widget.DiffUtil
import com.allevan.event.scheduleItem.viewmodel.ScheduleListItem

class ScheduleItemDiffCallback : DiffUtil.ItemCallback<ScheduleListItem>() {
    
    override fun areContentsTheSame(oldItem: ScheduleListItem, newItem: ScheduleListItem): Boolean {
        return when {
            // Headers with the same title always count as unchanged, so changes to a header's
            // other fields never trigger a rebind.
            oldItem is ScheduleListItem.Header && newItem is ScheduleListItem.Header -> true
            oldItem is ScheduleListItem.ScheduleItem && newItem is ScheduleListItem.ScheduleItem -> (oldItem == newItem)
            // A time row is matched by its index, but it is redrawn when its value changes, for
            // example when index 2 moves from one time value to another.
            oldItem is ScheduleListItem.TimeItem && newItem is ScheduleListItem.TimeItem -> oldItem.value == newItem.value
            else -> false
        }
    }
    
    override fun areItemsTheSame(oldItem: ScheduleListItem, newItem: ScheduleListItem): Boolean {
        return when {
            oldItem is ScheduleListItem.Header && newItem is ScheduleListItem.Header -> oldItem.title == newItem.title
            oldItem is ScheduleListItem.ScheduleItem && newItem is ScheduleListItem.ScheduleItem -> oldItem.itemId == newItem.itemId
            oldItem is ScheduleListItem.TimeItem && newItem is ScheduleListItem.TimeItem -> oldItem.index == newItem.index
            else -> false
        }
    }
    
}
