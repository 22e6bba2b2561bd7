/*
 * Holds one event name with its parameter map and logs that event once on the given provider each
 * time bindProvider is called.
 */
package com.allevan.interfacekit.widgets.ui

import com.allevan.core.metrics.labels.EventName
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.LabelRegistrar
import com.allevan.core.metrics.provider.MappedProvider

data class WidgetEventAnalytics(
    val eventName: EventName,
    val analytics: Map<EventParameter, String>
) : LabelRegistrar {
    override fun bindProvider(provider: MappedProvider) {
        provider.logEvent(event = eventName, parameters = analytics)
    }
}
