package com.allevan.toolkit.logging

fun Logger.verbose(
    message: String,
    tag: String? = null,
    throwable: Throwable? = null,
    vararg args: Any?
) {
    // The spread keeps each element of args a separate format argument instead of passing one
    // nested array. The other helpers do the same with their own level.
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
