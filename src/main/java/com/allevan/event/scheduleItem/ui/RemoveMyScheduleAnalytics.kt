/*
 * Carries the screen name, id and name of one item. When bindProvider is called, it logs them to
 * the given MappedProvider as a single event named by removeMyScheduleEvent.
 */
package com.allevan.event.scheduleItem.ui

import com.allevan.core.metrics.events.getScreenNameLabel
import com.allevan.core.metrics.labels.EventName
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.LabelRegistrar
import com.allevan.core.metrics.labels.itemId
import com.allevan.core.metrics.labels.itemName
import com.allevan.core.metrics.provider.MappedProvider
import com.allevan.event.metrics.removeMyScheduleEvent

data class RemoveMyScheduleAnalytics(
    val screenName: String,
    val itemId: Long,
    val itemName: String
) : LabelRegistrar {
    override fun bindProvider(provider: MappedProvider) {
        with(provider) {
            // The parameter keys and values match AddMyScheduleAnalytics exactly, so only the
            // event name tells the two apart.
            logEvent(
                EventName.removeMyScheduleEvent(),
                mapOf(
                    EventParameter.getScreenNameLabel() to screenName,
                    EventParameter.itemId to itemId.toString(),
                    EventParameter.itemName to itemName
                )
            )
        }
    }
}
