/*
 * Deletes the registered attendee's account by posting an AccountDeletionRequest to the given URL.
 * The request carries the locale tag, the installation id and the stored badge email. The
 * Authorization header holds the `accountDeletionApi` secret signed by ApiSigner. Every step runs
 * inside one try, so any exception becomes FAIL after being logged.
 */
package com.allevan.thuzi.accountDeletion

import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.networking.ApiSigner
import com.allevan.core.secrets.SecretStore
import com.allevan.thuzi.localstorage.BadgeLocalStorage
import com.allevan.thuzi.registration.manager.RegistrationManager
import com.allevan.toolkit.httpclient.HttpClient
import com.allevan.toolkit.httpclient.UrlRequest
import com.allevan.toolkit.logging.Logger
import com.allevan.toolkit.logging.warn
import java.util.Locale

/**
 * Asks the account-deletion API to delete the registered attendee's account: an
 * [AccountDeletionRequest] signed with the `accountDeletionApi` secret. Once deleted, the
 * registration is cleared, which signs the user out of the Thuzi features.
 */
internal class AccountDeletionService(
    private val secretStore: SecretStore,
    private val apiSigner: ApiSigner,
    private val registrationManager: RegistrationManager,
    private val httpClient: HttpClient,
    private val urlParameterSubstitutor: UrlParameterSubstitutor,
    private val logger: Logger,
    private val locale: Locale,
) : AccountDeletionApi {

    /**
     * A missing secret, a missing email, a signing error or an HTTP error all end up in the catch
     * below as FAIL.
     */
    override suspend fun deleteAccount(apiUrl: String): AccountDeletionResult = try {
        val secret = secretStore.getSecret("accountDeletionApi") ?: throw AccountDeletionSecretNotFoundException()
        // The email is read from the badge storage's current state.
        val email = BadgeLocalStorage.of(urlParameterSubstitutor.projectStorage).state.value.email ?: throw ThuziEmailNotFoundException()
        val request = AccountDeletionRequest(locale.toLanguageTag(), urlParameterSubstitutor.cache.installationId.get(), email)
        // The response is not inspected. Success means only that the request returned without
        // throwing.
        httpClient.request(
            UrlRequest.UrlRequestBuilder()
                .parseUrl(apiUrl)
                .addHeader("Authorization", apiSigner.sign(secret = secret))
                .addHeader("Content-Type", "application/json")
                .post(request.toSerializedString())
                .build()
        )
        // The registration is cleared only after the request returned. If clear throws, the result
        // is still FAIL.
        registrationManager.clear()
        AccountDeletionResult.SUCCESS
    } catch (e: Exception) {
        logger.warn("Account deletion failed: ${e.message}", throwable = e)
        AccountDeletionResult.FAIL
    }
}
