package com.allevan.event.scheduleItem.ui.schedule

import com.allevan.interfacekit.filtering.FilteringHandler

/**
 * Provides [FilteringHandler.Mode.DEFAULT] together with the fragment's filtering info.
 */
private class FilterModesProvider(private val fragment: ScheduleListFragment) : () -> List<Any> {

    override fun invoke(): List<Any> {
        // Reads filteringInfoMap on each call, so the list reflects the fragment's current map.
        return listOf(FilteringHandler.Mode.DEFAULT, fragment.filteringInfoMap)
    }
}
