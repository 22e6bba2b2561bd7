/*
 * Contract for a store of location detail data that can be reconfigured and reloaded, then read as
 * an ordered id-keyed map (optionally tag-filtered and name-sorted) or by single id.
 */
package com.allevan.maps.recipe

import java.util.LinkedHashMap
import java.util.function.Predicate

interface MapsRepository {

    fun reload()
    fun configure(configuration: MapsConfiguration)

    fun getLocationsRearranged(
        tagsFilter: Predicate<List<String>>? = null,
        sortedByName: Boolean = false,
    ): LinkedHashMap<String, LocationDetailConfigurationData>

    fun getLocation(id: String): LocationDetailConfigurationData?

}
