package com.allevan.toolkit.logging

import android.util.Log

/**
 * Priority of a log message, from the most verbose to the most severe.
 */
enum class LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    ASSERT;

    /**
     * The matching priority of [android.util.Log].
     */
    fun androidPriority(): Int = when (this) {
        VERBOSE -> Log.VERBOSE
        DEBUG -> Log.DEBUG
        INFO -> Log.INFO
        WARN -> Log.WARN
        ERROR -> Log.ERROR
        ASSERT -> Log.ASSERT
    }
}
