/*
 * Holds link configuration as two maps keyed by link strings, one to routes and one to feature
 * infos. Route values are encoded through RouteSerializer.
 */
package com.allevan.interfacekit.links

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.navigation.route.RouteSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Links configuration mapping link keys to routes and to feature infos.
 */
@Serializable
public data class LinksConfiguration(
    val routeLinks: Map<String, @Serializable(with = RouteSerializer::class) Route>,
    val featureLinks: Map<String, FeatureInfo>,
) : KiboSerializable<LinksConfiguration> {
    /**
     * Returns the plugin-generated serializer, letting KiboSerializable callers encode this type
     * generically.
     */
    override fun getSerializer(): KSerializer<LinksConfiguration> = serializer()
}
