/*
 * Two-valued outcome of an account deletion call: succeeded or failed.
 */
package com.allevan.thuzi.accountDeletion

enum class AccountDeletionResult {
    SUCCESS,
    FAIL
}
