/*
 * Decodes a nested response shaped as data, then id plus attributes; attributes carry an email and
 * a validation_token field that is read into validationToken.
 */
package com.allevan.ticketing.providers.showclix.data

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Suppress("PropertyName")
@Serializable
data class VerifyTokenData(val data: Data) : KiboSerializable<VerifyTokenData> {

    override fun getSerializer(): KSerializer<VerifyTokenData> = serializer()

    @Serializable
    data class Data(
        val id: String,
        val attributes: Attributes
    ) {
        // These fields have no defaults, so a response without email or validation_token fails to
        // decode rather than yielding empty values.
        @Serializable
        data class Attributes(
            val email: String,
            @SerialName("validation_token")
            val validationToken: String,
        )
    }
}
