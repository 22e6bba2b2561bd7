package com.allevan.core.notification.repository

/**
 * Outcome states of a registration.
 */
sealed class Result {

    /**
     * Idle state.
     */
    object Idle : Result()

    /**
     * The token is registered as [registration] (just now, or earlier and reused).
     */
    data class Success(val registration: Registration) : Result()

    /**
     * Failure carrying the [error] that caused it.
     */
    data class Failure(val error: Throwable) : Result()
}

/** [Result] under the name the repository interface uses. */
typealias RegistrationResult = Result
