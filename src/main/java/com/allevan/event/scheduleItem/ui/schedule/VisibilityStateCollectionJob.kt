/*
 * Collects the fragment's visibility state and, on each emission, shows exactly one of the list,
 * the timeline or the empty view. The date picker follows hasScheduleDates on its own.
 */
package com.allevan.event.scheduleItem.ui.schedule

import android.view.View
import androidx.core.view.isVisible
import kotlinx.coroutines.flow.collectLatest

/**
 * Coroutine job that renders view visibilities based on the content of [ScheduleListFragment.visibilityState].
 */
internal class VisibilityStateCollectionJob(private val fragment: ScheduleListFragment) {

    suspend operator fun invoke() {
        fragment.visibilityState.collectLatest { state ->
            // Update view.
            with(fragment.binding) {
                // Which flag counts depends on the mode: timeline mode needs timeline items and
                // list mode needs schedule dates. For example, timeline mode with no timeline
                // items shows the empty view.
                val showContent =
                    if (state.timelineToggled) state.hasTimelineItems else state.hasScheduleDates

                // Update view visibilities
                scheduleListDatePicker.isVisible = state.hasScheduleDates
                if (!showContent) {
                    fragment.onEmptyStateChanged(state.timelineToggled)
                }
                scheduleListRecycler.isVisible = showContent && !state.timelineToggled
                scheduleListTimeline.visibility =
                    if (showContent && state.timelineToggled) View.VISIBLE else View.INVISIBLE
                scheduleListEmpty.isVisible = !showContent
            }
        }
    }

}
