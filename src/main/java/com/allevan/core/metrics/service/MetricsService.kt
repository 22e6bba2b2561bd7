package com.allevan.core.metrics.service

import com.allevan.core.metrics.MetricsTag

/** [MetricsLifecycleService] under the name some callers resolve. */
public typealias MetricsService = MetricsLifecycleService

/** Same as [MetricsTracker.track]. */
public fun MetricsTracker.log(metrics: MetricsTag): Unit = track(metrics)
