/*
 * Parameterless exception whose fixed message reports a missing account deletion API secret.
 */
package com.allevan.thuzi.accountDeletion

class AccountDeletionSecretNotFoundException :
    Exception("accountDeletionApi secret not found")
