package com.allevan.core.secrets

/**
 * Exception for secret handling.
 */
internal class SecretException(message: String, cause: Throwable? = null) : Throwable(message, cause)
