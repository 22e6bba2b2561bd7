/*
 * Sends each log call to Crashlytics as a breadcrumb, whatever its priority, and records any
 * attached throwable as a non-fatal.
 */
package com.allevan.core.metrics.crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.allevan.toolkit.logging.LogLevel
import com.allevan.toolkit.logging.multilogging.configurations.LogConfiguration

/**
 * Log configuration implementation used to log messages directly to Crashlytics.
 */
public class CrashlyticsLogger : LogConfiguration() {
    override fun writeLog(
        priority: LogLevel,
        message: String,
        tag: String?,
        throwable: Throwable?,
    ) {
        // Tag and message join with no separator: tag "Net" and message "up" log "Netup".
        FirebaseCrashlytics.getInstance().log("${tag ?: ""}$message")
        if (throwable != null) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }
}
