/*
 * Adds activity start and stop callbacks, each given the activity's Context, to metric tracking.
 */
package com.allevan.core.metrics.service

import android.content.Context

interface MetricsLifecycleService : MetricsTracker {
    fun onActivityStarted(activityContext: Context)
    fun onActivityStopped(activityContext: Context)
}
