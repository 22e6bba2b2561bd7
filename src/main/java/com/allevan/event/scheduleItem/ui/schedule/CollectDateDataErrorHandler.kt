/*
 * Logs any error raised while collecting the schedule date flow; the handler emits nothing, so the
 * flow ends after the failure.
 */
package com.allevan.event.scheduleItem.ui.schedule

import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.logging.logException
import kotlinx.coroutines.flow.FlowCollector
import java.time.ZonedDateTime

object CollectDateDataErrorHandler {

    suspend fun FlowCollector<List<ZonedDateTime>>.handleError(throwable: Throwable) {
        AppHolder.app.logger.logException("Error collecting schedule date data", throwable = throwable)
    }
}
