/*
 * Holds a default language and the list of available languages as a kotlinx-serializable value,
 * and returns its generated serializer through the KiboSerializable contract.
 */
package com.allevan.core.localization.recipe

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class LocalizationConfiguration(
    val defaultLanguage: String,
    val languages: List<String>
) : KiboSerializable<LocalizationConfiguration> {
    override fun getSerializer(): KSerializer<LocalizationConfiguration> = serializer()
}
