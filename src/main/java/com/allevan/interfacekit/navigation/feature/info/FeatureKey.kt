package com.allevan.interfacekit.navigation.feature.info

import com.allevan.core.content.ContentBase
import kotlinx.serialization.Serializable

/**
 * A unique key that identifies a feature or layout.
 * It is composed of a name and a version.
 */
@Serializable
public data class FeatureKey(
    override val name: String,
    override val version: Int,
) : ContentBase()
