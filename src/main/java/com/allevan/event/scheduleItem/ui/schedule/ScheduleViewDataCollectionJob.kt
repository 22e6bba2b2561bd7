package com.allevan.event.scheduleItem.ui.schedule

import com.allevan.event.scheduleItem.ui.timeline.TimelineEvent
import com.allevan.event.scheduleItem.viewmodel.ScheduleListViewData.ScheduleItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

/**
 * Coroutine job for collecting decorated schedule view data and updating the UI.
 */
internal class ScheduleViewDataCollectionJob(private val fragment: ScheduleListFragment) {

    /**
     * Cancels the previous render whenever new view data arrives; observing runs on the IO
     * dispatcher while collecting stays on the caller's context.
     */
    suspend operator fun invoke() {
        fragment.viewModel.observeItems(
            sourceFilter = fragment.scheduleData.sourceFilter
        ).flowOn(
            context = Dispatchers.IO
        ).catch {
            ScheduleDataErrorHandler.run { handleError(it) }
        }.collectLatest { viewData ->
            fragment.scheduleData.timeline?.let { timeline ->
                // Only consider items with a start date.
                val timelineAllowedEvents = viewData.filterIsInstance<ScheduleItem>()
                    .filter { it.dates.start != null }
                val hasItems = timelineAllowedEvents.isNotEmpty()
                // Update empty state visibility.
                fragment.updateEmptyState(hasItems)
                // Timeline events are set only when a timeline exists, but the list below is
                // always submitted with all view data.
                fragment.binding.scheduleListTimeline.setEvents(timelineAllowedEvents.map { event ->
                    TimelineEvent(
                        id = event.itemId,
                        title = event.name,
                        subtitle = event.stageId,
                        subtitleHint = event.stageLabel,
                        isInMySchedule = event.isInMySchedule,
                        startDate = event.dates.start!! /* non-null due to filter call */,
                        endDate = event.dates.end
                    ).apply {
                        // A missing end date falls back to the timeline's default duration;
                        // events always end at least 30 minutes after their start.
                        val defaultEndDate = startDate.plusMinutes(30L)
                        // Example: start 20:00, no end, default duration 60 gives 21:00, which is
                        // kept; an end of 20:10 is not after 20:30, so 20:30 is used.
                        endDate = (endDate ?: startDate.plusMinutes(timeline.defaultDuration))
                            .takeIf { it.isAfter(defaultEndDate) } ?: defaultEndDate
                    }
                })

            }
            // Update list contents.
            fragment.listAdapter.submitList(viewData)
            // Set the filtering bar if no empty view.
            fragment.filteringBar?.let {
                // Passing null hides the bar while the view model reports an empty state.
                fragment.binding.filteringBar.setFilteringBar(it.takeUnless { fragment.viewModel.emptyState.value })
            }
        }
    }
}
