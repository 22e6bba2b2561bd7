/*
 * Describes the location configuration read from content; a missing regions field decodes as an
 * empty list.
 */
package com.allevan.core.location.recipe

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * The content's `location/config.json`: the regions to monitor.
 */
@Serializable
public data class LocationConfiguration(
    val regions: List<Region> = emptyList(),
) : KiboSerializable<LocationConfiguration> {
    /**
     * Supplies the generated serializer of this type to KiboSerializable.
     */
    override fun getSerializer(): KSerializer<LocationConfiguration> = serializer()
}
