/*
 * LogConfiguration that appends timestamped lines to file, either on the calling thread or, when
 * async is true, in a coroutine launched on scope. If the file cannot be written, an error goes to
 * the app logger instead of a log line.
 */
package com.allevan.toolkit.logging.multilogging.configurations

import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.logging.LogLevel
import com.allevan.toolkit.logging.error
import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class FileLoggingConfiguration :
    LogConfiguration() {

    var async: Boolean = false
    /**
     * Both lateinit fields must be set before logging, file always and scope only when async is
     * on; otherwise access throws UninitializedPropertyAccessException.
     */
    lateinit var scope: CoroutineScope
    lateinit var file: File

    override fun writeLog(priority: LogLevel, message: String, tag: String?, throwable: Throwable?) {
        if (async) {
            scope.launch { writeToFile(priority, message, tag) }
        } else writeToFile(priority, message, tag)
    }

    private fun writeToFile(
        priority: LogLevel,
        message: String,
        tag: String?
    ) {
        // File.canWrite returns false for a missing file, so the file must exist before the first
        // write.
        if (file.canWrite()) {
            val pattern = "yyyy-MM-dd_HH:mm:ss"
            val formatter = DateTimeFormatter.ofPattern(pattern)
            val currentDateTime = LocalDateTime.now()
            val currentDateTimeString = formatter.format(currentDateTime)
            // throwable is not written separately because LogConfiguration has already appended
            // its stack trace to message.
            val log = "$currentDateTimeString : ${priority.name} - $tag : $message\n"
            file.appendText(log + " \n")
        } else {
            AppHolder.app.logger.error(
                "Error while writing logs to file ${file.path}",
                this::class.java.simpleName
            )
        }
    }
}
