/*
 * Serializable settings carrying the deletion API URL and an analytics screen name, exposed
 * through KiboSerializable.
 */
package com.allevan.thuzi.accountDeletion.initializer

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.Serializable

@Serializable
data class AccountDeletionData(
    val apiUrl: String,
    val analytics: Analytics
) : KiboSerializable<AccountDeletionData> {

    /**
     * Resolves to the plugin-generated serializer of AccountDeletionData itself, not of the nested
     * Analytics.
     */
    override fun getSerializer() = serializer()

    @Serializable
    data class Analytics(
        val screenName: String
    )
}
