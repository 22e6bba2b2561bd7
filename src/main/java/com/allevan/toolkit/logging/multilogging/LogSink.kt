/*
 * Receiver contract that MultiLogger fans each log call out to.
 */
package com.allevan.toolkit.logging.multilogging

import com.allevan.toolkit.logging.LogLevel

interface LogSink {
    fun log(priority: LogLevel, message: String, tag: String?, throwable: Throwable?, vararg args: Any?)
}
