/*
 * Provider that receives events as label objects and resolves them to its own titles.
 */
package com.allevan.core.metrics.provider

import com.allevan.core.metrics.labels.EventName
import com.allevan.core.metrics.labels.EventParameter

public interface MappedProvider : MetricsProvider {

    fun logEvent(event: EventName, parameters: Map<EventParameter, String>)
}
