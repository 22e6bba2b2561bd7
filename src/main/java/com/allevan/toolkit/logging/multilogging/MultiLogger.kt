/*
 * Logger that forwards every call to each registered LogSink in the order they were added.
 */
package com.allevan.toolkit.logging.multilogging

import com.allevan.toolkit.logging.LogLevel
import com.allevan.toolkit.logging.Logger

class MultiLogger() : Logger {

    val sinks: MutableList<LogSink> = mutableListOf()

    override fun log(priority: LogLevel, message: String, tag: String?, throwable: Throwable?, vararg args: Any?) {
        // Copies the list under the lock and calls the sinks outside it, so a sink that registers
        // another sink during a call cannot cause ConcurrentModificationException.
        synchronized(sinks) { sinks.toList() }.forEach {
            it.log(priority, message, tag, throwable, *args)
        }
    }


    fun addSinks(vararg loggingConfigurations: LogSink) {
        synchronized(sinks) {
            sinks.addAll(loggingConfigurations)
        }
    }
}
