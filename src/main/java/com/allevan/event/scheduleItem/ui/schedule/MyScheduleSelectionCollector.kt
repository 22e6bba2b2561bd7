/*
 * Applies the my-schedule toggle to the fragment after switching to the main dispatcher, because
 * the update changes views.
 */
package com.allevan.event.scheduleItem.ui.schedule

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object MyScheduleSelectionCollector {

    /**
     * The operator form lets a fragment call this object as a function with the flag.
     */
    internal suspend operator fun ScheduleListFragment.invoke(showMySchedule: Boolean) =
        withContext(Dispatchers.Main) {
            MyScheduleSelectionUpdater.run { update(showMySchedule) }
        }
}
