package com.allevan.interfacekit.sample

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Sample content data.
 *
 * @param[text] Sample text.
 * @param[imageName] Sample image.
 */
@Serializable
data class SampleData(
    val text: String,
    val imageName: String
): KiboSerializable<SampleData> {

    /**
     * Exposes the generated serializer so generic KiboSerializable code can encode and decode this
     * type.
     */
    override fun getSerializer(): KSerializer<SampleData>
        = SampleData.serializer()
}
