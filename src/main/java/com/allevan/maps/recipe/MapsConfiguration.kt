/*
 * Holds the decoded maps content: locations keyed by id.
 */
package com.allevan.maps.recipe

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class MapsConfiguration(
    public val locations: Map<String, LocationDetailConfigurationData>,
): KiboSerializable<MapsConfiguration>{
    /**
     * Supplies the generated serializer so the config can serialize itself, as MapsContentRecipe's
     * encodeToFile does.
     */
    override fun getSerializer(): KSerializer<MapsConfiguration>
        = serializer()
}
