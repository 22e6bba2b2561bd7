/*
 * Base sink that turns a log call into final text and a caller-aware tag, then hands both to the
 * subclass's writeLog. Arguments are applied with String.format only when present, and a
 * throwable's stack trace is appended. An empty message with a throwable logs just the stack
 * trace, and an empty message with no throwable is dropped.
 */
package com.allevan.toolkit.logging.multilogging.configurations

import com.allevan.toolkit.logging.Logger
import com.allevan.toolkit.logging.LogLevel
import com.allevan.toolkit.logging.multilogging.LogSink
import com.allevan.toolkit.logging.multilogging.MultiLogger
import java.io.PrintWriter
import java.io.StringWriter

abstract class LogConfiguration() : LogSink {
    private val currentTag = ThreadLocal<String>()

    /**
     * Frames from these classes are skipped when finding the caller; a class outside the list,
     * such as another subclass, is reported as the caller.
     */
    private val loggerClassNames: List<String> = listOf(
        Logger::class.java.name,
        Logger::class.java.name + "Kt",
        Logger::class.java.name + "\$DefaultImpls",
        MultiLogger::class.java.name,
        LogConfiguration::class.java.name,
        ConsoleLoggingConfiguration::class.java.name,
        FileLoggingConfiguration::class.java.name,
        FilteringLoggingConfiguration::class.java.name
    )

    override fun log(priority: LogLevel, message: String, tag: String?, throwable: Throwable?, vararg args: Any?) {

        var messageToSend: String = message
        if (message.isEmpty()) {
            if (throwable != null) {
                messageToSend = stackTraceOf(throwable)
            } else return
        } else {
            if (args.isNotEmpty()) {
                messageToSend = format(message, args)
            }
            if (throwable != null) {
                messageToSend += "\n" + stackTraceOf(throwable)
            }

        }

        writeLog(priority, messageToSend, if (tag != null)callerInfo() + "TAG:" + tag + " " else callerInfo(), throwable)
    }

    protected open fun format(message: String, args: Array<out Any?>): String {
        // Uses the default locale; subclasses can override this to change formatting.
        return String.format(message, *args)
    }

    protected abstract fun writeLog(priority: LogLevel, message: String, tag: String?, throwable: Throwable?)

    private fun callerInfo(): String {
        val stackTrace = Throwable().stackTrace
        // First frame that does not belong to the logging classes
        val caller = stackTrace.first { it.className !in loggerClassNames }
        // The regex strips trailing anonymous-class counters, so "a.b.Main$1$2" becomes "Main".
        val className = caller.className.substringAfterLast(".").replace(ANONYMOUS_SUFFIX_REGEX, "")
        return "$className:${caller.methodName}:${caller.lineNumber}:"
    }


    private fun stackTraceOf(t: Throwable): String {
        val sw = StringWriter(256)
        PrintWriter(sw, false).let {
            t.printStackTrace(it)
            it.flush()
        }
        return sw.toString()
    }

    private companion object {

        val ANONYMOUS_SUFFIX_REGEX = "(\\$\\d+)+$".toRegex()
    }

}
