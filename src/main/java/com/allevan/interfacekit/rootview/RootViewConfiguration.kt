/*
 * Serializable wrapper around the feature info for a root view; getSerializer gives
 * KiboSerializable the serializer that kotlinx.serialization generates for this class.
 */
package com.allevan.interfacekit.rootview

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class RootViewConfiguration(
    val feature: FeatureInfo,
) : KiboSerializable<RootViewConfiguration> {
    override fun getSerializer(): KSerializer<RootViewConfiguration> = Companion.serializer()
}
