/*
 * Single logging entry point that every level-specific extension in LoggerKt funnels into.
 */
package com.allevan.toolkit.logging

interface Logger {
    fun log(level: LogLevel, message: String, tag: String? = null, throwable: Throwable? = null, vararg args: Any?)
}
