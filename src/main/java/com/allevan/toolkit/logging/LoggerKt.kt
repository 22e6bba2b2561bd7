/*
 * Extensions on Logger that each fix a LogLevel and forward to Logger.log, so implementations
 * override only one method. Several names share a level: error, logError, logException,
 * logFailure, fault, exception and failure use ERROR; fatal, wtf and assertion use ASSERT; trace
 * and verbose use VERBOSE. Only the vararg forms of verbose, debug, info, warn and error pass
 * format arguments on.
 */
@file:JvmName("LoggerKt")

package com.allevan.toolkit.logging

fun Logger.verbose(
    message: String,
    tag: String? = null,
    throwable: Throwable? = null,
    vararg args: Any?
) {
    // The spread operator re-expands args, so the sink gets the original arguments rather than one
    // array element.
    log(LogLevel.VERBOSE, message, tag, throwable, *args)
}

fun Logger.debug(
    message: String,
    tag: String? = null,
    throwable: Throwable? = null,
    vararg args: Any?
) {
    log(LogLevel.DEBUG, message, tag, throwable, *args)
}

fun Logger.info(
    message: String,
    tag: String? = null,
    throwable: Throwable? = null,
    vararg args: Any?
) {
    log(LogLevel.INFO, message, tag, throwable, *args)
}

fun Logger.warn(
    message: String,
    tag: String? = null,
    throwable: Throwable? = null,
    vararg args: Any?
) {
    log(LogLevel.WARN, message, tag, throwable, *args)
}

fun Logger.error(
    message: String,
    tag: String? = null,
    throwable: Throwable? = null,
    vararg args: Any?
) {
    log(LogLevel.ERROR, message, tag, throwable, *args)
}

/**
 * These overloads have no vararg parameter and always log with no format arguments, so
 * LogConfiguration leaves the message unformatted.
 */
fun Logger.error(message: String, tag: String? = null, exception: Throwable?) {
    log(LogLevel.ERROR, message, tag, exception)
}

fun Logger.debug(message: String, tag: String? = null, exception: Throwable?) {
    log(LogLevel.DEBUG, message, tag, exception)
}

fun debug(logger: Logger, message: String) {
    logger.debug(message)
}

fun Logger.log(message: String) {
    log(LogLevel.DEBUG, message)
}

/** Logs [message] with [throwable] at debug level. */
fun Logger.log(message: String, throwable: Throwable?) {
    // A named argument is needed because tag sits between message and throwable in log's
    // parameters; tag stays null.
    log(LogLevel.DEBUG, message, throwable = throwable)
}

fun Logger.d(message: String, tag: String? = null, throwable: Throwable? = null) {
    log(LogLevel.DEBUG, message, tag, throwable)
}

fun Logger.trace(message: String, tag: String? = null, throwable: Throwable? = null) {
    log(LogLevel.VERBOSE, message, tag, throwable)
}

fun Logger.logError(message: String, tag: String? = null, throwable: Throwable? = null) {
    log(LogLevel.ERROR, message, tag, throwable)
}

fun Logger.logException(message: String, tag: String? = null, throwable: Throwable? = null) {
    log(LogLevel.ERROR, message, tag, throwable)
}

fun Logger.logFailure(message: String, tag: String? = null, throwable: Throwable? = null) {
    log(LogLevel.ERROR, message, tag, throwable)
}

fun Logger.fault(message: String, tag: String? = null, throwable: Throwable? = null) {
    log(LogLevel.ERROR, message, tag, throwable)
}

/**
 * [error] is the same throwable under the name some callers give it.
 */
fun Logger.exception(message: String, tag: String? = null, throwable: Throwable? = null, error: Throwable? = throwable) {
    // Only error reaches the log. It defaults to throwable, so passing just throwable works, but
    // when both are given throwable is ignored.
    log(LogLevel.ERROR, message, tag, error)
}

fun Logger.failure(message: String, tag: String? = null, throwable: Throwable? = null, error: Throwable? = throwable) {
    log(LogLevel.ERROR, message, tag, error)
}

fun Logger.fatal(message: String, tag: String? = null, throwable: Throwable? = null) {
    log(LogLevel.ASSERT, message, tag, throwable)
}

fun Logger.wtf(message: String, tag: String? = null, throwable: Throwable? = null) {
    log(LogLevel.ASSERT, message, tag, throwable)
}

fun Logger.assertion(message: String, tag: String? = null, throwable: Throwable? = null) {
    log(LogLevel.ASSERT, message, tag, throwable)
}

/**
 * Both aliases name the same Logger type, so values pass between them with no wrapping.
 */
typealias QLogger = Logger
typealias Logging = Logger
