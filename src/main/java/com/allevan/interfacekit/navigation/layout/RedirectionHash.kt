package com.allevan.interfacekit.navigation.layout

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * A data class representing a redirection hash.
 * This class holds a [FeatureKey] and an optional [identifier].
 *
 * @property featureKey The [FeatureKey] associated with the redirection hash.
 * @property identifier An optional identifier for the redirection hash.
 */
@Serializable
public data class RedirectionHash(
    val featureKey: FeatureKey,
    val identifier: String? = null,
) : KiboSerializable<RedirectionHash> {
    /**
     * Returns the generated serializer so code holding only the KiboSerializable type can encode
     * and decode this hash, nested FeatureKey included.
     */
    override fun getSerializer(): KSerializer<RedirectionHash>
        = RedirectionHash.serializer()
}
