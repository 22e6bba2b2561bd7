package com.allevan.interfacekit.sample

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Sample layout file data.
 *
 * @param[text] Sample text.
 * @param[imageName] Sample image.
 * @param[redirectionHash] Redirection hash.
 */
@Serializable
data class SampleLayoutData(
    val text: String,
    val imageName: String,
    val redirectionHash: RedirectionHash,
): KiboSerializable<SampleLayoutData> {

    /**
     * Exposes the generated serializer; redirectionHash must itself be serializable for this class
     * to compile.
     */
    override fun getSerializer(): KSerializer<SampleLayoutData>
        = SampleLayoutData.serializer()
}
