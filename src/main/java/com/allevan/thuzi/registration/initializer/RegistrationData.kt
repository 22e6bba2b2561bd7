/*
 * Holds the arguments passed to the registration feature: an optional feature to open on success,
 * the registration URL and a redirection hash. Each defaults to null, so any of them may be left
 * out of the encoded data.
 */
package com.allevan.thuzi.registration.initializer

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class RegistrationData(
    val onSuccessFeatureInfo: FeatureInfo? = null,
    val registrationUrl: String? = null,
    val redirectionHash: RedirectionHash? = null
) : KiboSerializable<RegistrationData> {
    override fun getSerializer(): KSerializer<RegistrationData> = serializer()
}
