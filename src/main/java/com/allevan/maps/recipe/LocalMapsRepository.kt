/*
 * Keeps the current maps configuration in memory and serves its locations by id or as a filtered,
 * optionally name-sorted, ordered map. configure sets the data, and reload clears it, so every
 * lookup returns empty or null until configure runs again.
 */
package com.allevan.maps.recipe

import com.allevan.core.localization.service.Localizer
import com.allevan.core.localization.service.translateOrKey
import com.allevan.toolkit.app
import java.util.function.Predicate

internal class LocalMapsRepository(private val localization: Localizer):
    MapsRepository {

    private var configuration: MapsConfiguration? = null

    override fun configure(configuration: MapsConfiguration) {
        this.configuration = configuration
    }

    override fun getLocationsRearranged(
        tagsFilter: Predicate<List<String>>?,
        sortedByName: Boolean
    ): LinkedHashMap<String, LocationDetailConfigurationData> {
        // With a null filter every location is kept, and a location with null tags is tested as an
        // empty list.
        val locations: Map<String, LocationDetailConfigurationData> = locations.filter { tagsFilter?.test(it.value.tags.orEmpty()) ?: true }

        return if (sortedByName) {
            LinkedHashMap<String, LocationDetailConfigurationData>().apply {
                // Sorts by the translated name (or the key if it has no translation), lowercased
                // in the app locale, so "Beach" and "aquarium" come out as aquarium, Beach; equal
                // names keep their previous order.
                putAll(locations.toList().sortedWith { a, b ->
                    compareValues(
                        localization.translateOrKey(a.second.name).lowercase(app.locale),
                        localization.translateOrKey(b.second.name).lowercase(app.locale)
                    )
                })
            }
        } else {
            // Copies the filtered map in its existing iteration order.
            LinkedHashMap(locations)
        }
    }

    /**
     * Return location detail from [id]
     */
    override fun getLocation(id: String): LocationDetailConfigurationData? {
        return locations[id]
    }

    override fun reload() {
        configuration = null
    }

    /**
     * Reads the live configuration, so lookups reflect the latest configure or reload.
     */
    val locations: Map<String, LocationDetailConfigurationData>
        get() = configuration?.locations.orEmpty()
}
