/*
 * Turns a timeline selection into an add/remove request. The selected TimelineEvent goes to
 * onSelect with a bound reference to the fragment's onAddRemoveMyScheduleItem, and onSelect
 * decides whether to call it.
 */
package com.allevan.event.scheduleItem.ui.schedule

import com.allevan.event.scheduleItem.ui.timeline.TimelineEvent
import com.allevan.event.scheduleItem.viewmodel.ScheduleListViewData.ScheduleItem

/**
 * Passes the selected timeline item to [onSelect] together with [ScheduleListFragment.onAddRemoveMyScheduleItem].
 */
private class TimelineAddRemoveHandler(
        private val onSelect: (TimelineEvent, (ScheduleItem) -> Unit) -> Unit,
        private val fragment: ScheduleListFragment
) : (TimelineEvent) -> Unit {

    override operator fun invoke(param: TimelineEvent) {
        return onItemSelected(param)
    }

    fun onItemSelected(selectedItem: TimelineEvent) = onSelect(selectedItem, fragment::onAddRemoveMyScheduleItem)
}
