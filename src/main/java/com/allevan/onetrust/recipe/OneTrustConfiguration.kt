/*
 * Serializable configuration holding the SDK storage location and domain identifier, group names
 * mapped to the group ids used as broadcast actions, and aspect names mapped to their group name.
 */
package com.allevan.onetrust.recipe

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class OneTrustConfiguration internal constructor(
    val storageLocation: String,
    val androidDomainIdentifier: String,
    val groups: Map<String, String>,
    val aspects: Map<String, AspectInfo>
): KiboSerializable<OneTrustConfiguration> {
    override fun getSerializer(): KSerializer<OneTrustConfiguration>
        = Companion.serializer()

    @Serializable
    data class AspectInfo(
        val group: String
    )
}
