/*
 * Suspending contract that deletes an account through a given API URL and reports success or
 * failure.
 */
package com.allevan.thuzi.accountDeletion

interface AccountDeletionApi {

    suspend fun deleteAccount(apiUrl: String): AccountDeletionResult
}
