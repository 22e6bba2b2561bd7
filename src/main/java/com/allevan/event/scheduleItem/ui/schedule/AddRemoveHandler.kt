/*
 * Wraps ScheduleListFragment.onAddRemoveMyScheduleItem as a (ScheduleItem) -> Unit function
 * object; each invocation hands the item straight to the fragment.
 */
package com.allevan.event.scheduleItem.ui.schedule

import com.allevan.event.scheduleItem.viewmodel.ScheduleListViewData.ScheduleItem

/**
 * Forwards the item to [ScheduleListFragment.onAddRemoveMyScheduleItem].
 */
private class AddRemoveHandler(private val fragment: ScheduleListFragment) : (ScheduleItem) -> Unit {

    override operator fun invoke(scheduleItem: ScheduleItem) {
        return fragment.onAddRemoveMyScheduleItem(scheduleItem)
    }
}
