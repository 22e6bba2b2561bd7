package com.allevan.core.secrets

/**
 * Store for the secrets of the application.
 *
 * @param values The values of the secrets, by secret name.
 */
internal class SecretStore(private val values: Map<String, String>) {

    /**
     * Get secret for the given secret name.
     *
     * @param key Secret name.
     * @return Secret value or null if the secret name is not found.
     */
    fun getSecret(key: String): String? = values[key]
}

/** Name of the secret that signs requests to the app's API. */
internal const val API_KEY_SECRET = "apiKey"

/**
 * The key that signs requests to the app's API ([API_KEY_SECRET]).
 */
internal fun SecretStore.getSecretKey(): String =
    getSecret(API_KEY_SECRET) ?: throw SecretException("No secret named $API_KEY_SECRET")
