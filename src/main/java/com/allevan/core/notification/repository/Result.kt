package com.allevan.core.notification.repository

/**
 * Outcome states; a when over Result handles only Idle and Failure.
 */
internal sealed class Result {

    /**
     * Idle state.
     */
    object Idle : Result()

    /**
     * Failure carrying the [error] that caused it.
     */
    data class Failure(val error: Throwable) : Result()
}
