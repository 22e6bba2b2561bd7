/*
 * Holds the diff rules for timeline events in a RecyclerView list, plus a quick check for whether
 * a fresh list differs from the current one. Item identity covers every shown field except
 * isInMySchedule, while content equality uses TimelineEvent.equals, which includes it.
 */
package com.allevan.event.scheduleItem.ui.timeline

import androidx.recyclerview.widget.DiffUtil
import kotlin.math.abs

object TimelineDiffCallback : DiffUtil.ItemCallback<TimelineEvent>() {

    override fun areContentsTheSame(oldItem: TimelineEvent, newItem: TimelineEvent): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: TimelineEvent, newItem: TimelineEvent): Boolean {
        return oldItem.id == newItem.id
                && oldItem.name == newItem.name
                && oldItem.stageId == newItem.stageId
                && oldItem.stageLabel == newItem.stageLabel
                && oldItem.startDate == newItem.startDate
                && oldItem.endDate == newItem.endDate
    }

    fun hasChangedItems(oldItems: List<TimelineEvent>, newItems: List<TimelineEvent>): Boolean {
        // Empty lists, or sizes differing by two or more, count as changed without any matching.
        // Example: with old [A, B] and new [A, C], C matches no old item, so the fold yields false
        // and true is returned.
        if (oldItems.isNotEmpty() && newItems.isNotEmpty() && abs(oldItems.size - newItems.size) <= 1) {
            val oldItemsStatic = oldItems.toMutableList()
            // removeIf drops every old item that matches. Once one new item fails, the && skips
            // the remaining removeIf calls.
            val allRemoved = newItems.fold(true) { all, newItem ->
                all && oldItemsStatic.removeIf { oldItem -> areItemsTheSame(oldItem, newItem) }
            }

            if (allRemoved) {
                // Every new item matched and consumed an old one
                return false
            }
        }

        return true
    }
}
