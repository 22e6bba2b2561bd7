/*
 * Metrics backend identified by a key, with start and stop lifecycle calls.
 */
package com.allevan.core.metrics.provider

public interface MetricsProvider {

    val provider: ProviderKey

    fun start()
    fun stop()
}
