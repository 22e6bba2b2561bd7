package com.allevan.core.metrics.events

import com.allevan.core.metrics.MetricValue
import com.allevan.core.metrics.labels.LabelRegistrar
import com.allevan.core.metrics.provider.MappedProvider

/**
 * Logs each of [values] to every provider it is bound to.
 */
public class MetricEvent(private vararg val values: MetricValue) : LabelRegistrar {
    override fun bindProvider(provider: MappedProvider) {
        values.forEach { provider.logEvent(it.name, it.parameters) }
    }
}
