/*
 * Declares the single entry point for submitting a MetricsTag to be tracked.
 */
package com.allevan.core.metrics.service

import com.allevan.core.metrics.MetricsTag

interface MetricsTracker {
    fun track(metrics: MetricsTag)
}
