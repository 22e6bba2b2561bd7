/*
 * Holds the body of an account-deletion request. kotlinx.serialization writes installationId under
 * the name installation_id, and getSerializer returns the generated serializer required by
 * KiboSerializable.
 */
package com.allevan.thuzi.accountDeletion

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AccountDeletionRequest(
    val locale: String,
    @SerialName("installation_id")
    val installationId: String,
    val email: String,
) : KiboSerializable<AccountDeletionRequest> {
    override fun getSerializer(): KSerializer<AccountDeletionRequest> = serializer()
}
