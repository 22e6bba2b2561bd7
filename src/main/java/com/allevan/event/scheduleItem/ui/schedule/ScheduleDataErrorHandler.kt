/*
 * Logs errors from the schedule item flow as a catch handler; it emits nothing, so collection ends
 * after the failure without a replacement list.
 */
package com.allevan.event.scheduleItem.ui.schedule

import com.allevan.event.scheduleItem.viewmodel.ScheduleListItem
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.logging.logException
import kotlinx.coroutines.flow.FlowCollector

object ScheduleDataErrorHandler {

    suspend fun FlowCollector<List<ScheduleListItem>>.handleError(throwable: Throwable) {
        AppHolder.app.logger.logException("Error collecting schedule data", throwable = throwable)
    }
}
