/*
 * Updates the filter bar and the bottom separator for the my-schedule toggle, and reports a screen
 * view when my schedule is shown.
 */
package com.allevan.event.scheduleItem.ui.schedule

import androidx.core.view.isVisible
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.metrics.ScreenInfo
import com.allevan.core.services.reportMetrics
import com.allevan.event.metrics.screenInfo
import com.allevan.toolkit.AppHolder

internal object MyScheduleSelectionUpdater {

    internal suspend fun ScheduleListFragment.update(showMySchedule: Boolean) {
        // Passes null while my schedule is shown, and the fragment's filteringBar otherwise.
        binding.scheduleListFilteringBar.setFilter(if (showMySchedule) null else filteringBar)

        // The separator shows if the timeline offers a display toggle or the filter bar is
        // visible; a null timeline counts as no toggle.
        binding.barSeparatorBottom.isVisible = scheduleData.timeline?.isDisplayToggle == true ||
                binding.scheduleListFilteringBar.isVisible

        if (showMySchedule) {
            AppHolder.app.reportMetrics(ScreenViewEvent(ScreenInfo.screenInfo(scheduleData.analytics.klass)))
        }
    }
}
