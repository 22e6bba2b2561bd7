/*
 * Serializable record pairing a type string with a PTData payload under the serial names "Type"
 * and "Data", exposing its generated serializer through KiboSerializable.
 */
package com.allevan.thuzi.registration.model

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RegistrationData(
    @SerialName("Type") val type: String,
    @SerialName("Data") val data: PTData
) : KiboSerializable<RegistrationData> {
    override fun getSerializer(): KSerializer<RegistrationData> = serializer()
}
