/*
 * Applies each emitted date list to the fragment: it sets visibility by emptiness, then computes a
 * selected time, shows it in the date picker and stores it in the view model.
 */
package com.allevan.event.scheduleItem.ui.schedule

import com.allevan.event.scheduleItem.ui.utils.ScheduleTimeCalculator
import java.time.ZonedDateTime

object DateDataCollector {

    suspend fun ScheduleListFragment.collectDates(dates: List<ZonedDateTime>) {
        updateVisibility(hasDates = dates.isNotEmpty())
        // An empty list only updates visibility and leaves the previous selection untouched.
        if (dates.isNotEmpty()) {
            viewModel.run {
                // Uses the new dates and the previously stored selection.
                val selectedTime = ScheduleTimeCalculator.calculate(dates, this.selectedTime.value)
                binding.datePicker.setDates(dates, selectedTime)
                this.selectedTime.value = selectedTime
            }
        }
    }
}
