/*
 * Wraps ScheduleListFragment.onScheduleItemClick as a (ScheduleItem) -> Unit function object; each
 * invocation hands the item directly to the fragment.
 */
package com.allevan.event.scheduleItem.ui.schedule

import com.allevan.event.scheduleItem.viewmodel.ScheduleListViewData.ScheduleItem

/**
 * Forwards the item to [ScheduleListFragment.onScheduleItemClick].
 */
private class ScheduleItemClickHandler(private val fragment: ScheduleListFragment) : (ScheduleItem) -> Unit {

    override operator fun invoke(scheduleItem: ScheduleItem) {
        return fragment.onScheduleItemClick(scheduleItem)
    }
}
