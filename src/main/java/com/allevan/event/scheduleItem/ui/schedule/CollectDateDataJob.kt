/*
 * Collects the view model's schedule dates: upstream work runs on the IO dispatcher, errors go to
 * CollectDateDataErrorHandler, and each emitted list goes to DateDataCollector.
 */
package com.allevan.event.scheduleItem.ui.schedule

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn

object CollectDateDataJob {

    suspend fun ScheduleListFragment.collectDateData() {
        // flowOn changes only the operators above it, so the collect block still runs in the
        // caller's context.
        viewModel.scheduleDates()
            .flowOn(Dispatchers.IO)
            .catch { CollectDateDataErrorHandler.run { handleError(it) } }
            .collect { DateDataCollector.run { collectDates(it) } }
    }
}
