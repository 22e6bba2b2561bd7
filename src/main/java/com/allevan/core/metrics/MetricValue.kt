package com.allevan.core.metrics

import com.allevan.core.metrics.labels.EventName
import com.allevan.core.metrics.labels.EventParameter

/**
 * One event to log: its [name] and its parameters. Areas add their values as extensions of the
 * companion.
 */
public class MetricValue(
    public val name: EventName,
    public val parameters: Map<EventParameter, String> = emptyMap(),
) {
    public companion object
}
