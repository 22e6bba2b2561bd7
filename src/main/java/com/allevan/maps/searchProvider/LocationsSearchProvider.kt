/*
 * Turns the repository's locations into search entries. decodeParams first rebuilds Params from
 * JSON using the Json instance resolved from the DI container. entries then reads the locations,
 * filtered by the predicate's tags when one is given. Each location becomes a title-subtitle entry
 * whose tap link is the configured route plus the location id. The localized name serves both as
 * the searchable value and as the title.
 */
package com.allevan.maps.searchProvider

import android.net.Uri
import com.allevan.core.data.KiboSerializable
import com.allevan.core.localization.service.Localizer
import com.allevan.core.localization.service.translateOrKey
import com.allevan.core.localization.service.translateOrSelf
import com.allevan.interfacekit.filtering.FilteringPredicate
import com.allevan.interfacekit.search.logic.SearchEntry
import com.allevan.interfacekit.search.logic.SearchProvider
import com.allevan.interfacekit.search.logic.SearchProviderKey
import com.allevan.maps.recipe.MapsRepository
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Parameters
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.debug
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Provide Search Entries for each Location as TitleSubtitles.
 */
class LocationsSearchProvider(
    private val mapsRepository: MapsRepository,
    private val localizationService: Localizer
) : SearchProvider<LocationsSearchProvider.Params> {

    companion object {
        val KEY = SearchProviderKey("Maps.Locations", 1)
    }

    override fun decodeParams(encodedParams: JsonElement): Params {
        // Shared Json instance comes from the DI container
        val json: Json = Resolvers.unwrap(
            AppHolder.di.resolve(Json::class, Unit, Parameters(*emptyArray<Any>()))
        )
        // A decoding failure is logged at debug level and then rethrown, so the caller still
        // receives the SerializationException.
        return try {
            json.decodeFromJsonElement<Params>(encodedParams)
        } catch (e: SerializationException) {
            AppHolder.di.logger.debug(
                "JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}"
            )
            throw e
        }
    }

    override fun entries(params: Params): List<SearchEntry> {

        val predicate = params.predicate
        // The route link is parsed once here and reused as the base of every entry's tap URL.
        val routeLinkUri = Uri.parse(params.routeLink)
        // runBlocking holds the calling thread until the repository returns, and the result list
        // keeps the map's iteration order. With no predicate, null is passed as the tags filter,
        // which matches the interface default.
        val locationsAsTitleSubtitles =
            runBlocking { mapsRepository.getLocationsRearranged(predicate?.toTagsFilter()) }
                .map { (locationId, locationDetailData) ->
                    val locationName = locationDetailData.name.translateOrKey(localizationService)
                    return@map SearchEntry(
                        values = listOf(locationName),
                        viewData = SearchEntry.ViewData.TitleSubtitle(
                            title = locationName,
                            subtitle = locationDetailData.subtitle.translateOrSelf(
                                localizationService
                            ),
                            imageUrls = locationDetailData.images?.toList(),
                            onTapUrl = routeLinkUri
                                .buildUpon()
                                .appendQueryParameter("locationId", "\"$locationId\"")
                                .build()
                                .toString()
                        )
                    )
                }
        return locationsAsTitleSubtitles
    }

    /**
     * In JSON, routeLink is read from the key onTap. predicate may be omitted, in which case it
     * defaults to null.
     */
    @Serializable
    data class Params(
        val predicate: FilteringPredicate? = null,
        @SerialName("onTap")
        val routeLink: String,
    ) : KiboSerializable<Params> {

        /**
         * Returns the serializer that the serialization plugin generates for Params.
         */
        override fun getSerializer(): KSerializer<Params>
            = Companion.serializer()
    }
}
