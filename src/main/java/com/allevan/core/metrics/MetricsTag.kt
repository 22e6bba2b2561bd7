package com.allevan.core.metrics

/**
 * Marker interface for metrics.
 */
public interface MetricsTag
