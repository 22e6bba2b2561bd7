/*
 * Describes one location as decoded from the maps configuration, including its display name,
 * optional media, a widget collection and tags used for filtering.
 */
package com.allevan.maps.recipe

import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration
import kotlinx.serialization.Serializable

/**
 * Only name is required when decoding; every other field defaults to null.
 */
@Serializable
public data class LocationDetailConfigurationData internal constructor(
    public val name: String,
    public val subtitle: String? = null,
    public val address: String? = null,
    public val images: List<String>? = null,
    public val description: String? = null,
    public val bottomWidgetCollection: WidgetCollectionConfiguration.Instance? = null,
    public val tags: List<String>? = null
)
