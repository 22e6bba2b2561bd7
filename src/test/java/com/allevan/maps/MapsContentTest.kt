/*
 * Reads the bundled maps content through the DI container after CoreStart.start. The repository
 * lists the locations, and LocationsSearchProvider filters them by a predicate string. Each search
 * entry's tap link is built from the onTap base and the location id, and the LinkResolver turns
 * such a link back into a push route.
 */
package com.allevan.maps

import com.allevan.core.CoreStart
import com.allevan.interfacekit.search.logic.SearchEntry
import com.allevan.interfacekit.search.logic.SearchProvider
import com.allevan.maps.recipe.MapsRepository
import com.allevan.maps.searchProvider.LocationsSearchProvider
import com.allevan.toolkit.App
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.unwrap
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.allevan.interfacekit.links.resolver.LinkResolver
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** J13/J17: the bundled `maps` content fills the locations repository the search provider reads. */
@RunWith(RobolectricTestRunner::class)
class MapsContentTest {

    /**
     * Resolves the provider by its key and unwraps it; each result's view data must be
     * TitleSubtitle, or the cast throws. The result is reduced to its title and tap link.
     */
    private fun search(params: String): List<Pair<String, String>> =
        App.resolve(SearchProvider::class, LocationsSearchProvider.KEY, Params()).unwrap()
            .search(Json.parseToJsonElement(params))
            .map { (it.viewData as SearchEntry.ViewData.TitleSubtitle).let { data -> data.title to data.onTapUrl } }

    @Test
    fun bundledLocationsAreSortedByNameAndSearchedWithTheirLink() {
        CoreStart.start()
        val repository = App.resolve(MapsRepository::class, Unit, Params()).unwrap()
        assertEquals(listOf("Food Court", "Garden", "Main Stage"), repository.getLocationsRearranged(sortedByName = true).values.map { it.name })
        // The id travels as a JSON string, so its quotes are URL-encoded as %22; the resolver
        // decodes it back to the string "main-stage".
        assertEquals(
            listOf("Main Stage" to "longitude://location?locationId=%22main-stage%22"),
            search("""{"predicate": "TAG music", "onTap": "longitude://location"}"""),
        )
        // The entry's link opens that location's detail.
        val route = App.resolve<LinkResolver>().resolveRoute("longitude://location?locationId=%22main-stage%22") as Route.Push
        assertEquals(JsonPrimitive("main-stage"), (route.feature.params as JsonObject)["locationId"])
    }

    @Test
    fun searchPredicatesJoinTagsAndDropFiltersWithoutSelection() {
        CoreStart.start()
        // OR joins tagged sets in the order returned, while AND finds no location with both tags.
        // A FILTER with no selection is dropped: alone it keeps all three locations, and joined
        // with TAG sport it leaves only Garden.
        assertEquals(listOf("Main Stage", "Food Court"), search("""{"predicate": "TAG music OR TAG food", "onTap": "x"}""").map { it.first })
        assertEquals(emptyList<String>(), search("""{"predicate": "TAG music AND TAG food", "onTap": "x"}""").map { it.first })
        assertEquals(3, search("""{"predicate": "FILTER kind", "onTap": "x"}""").size)
        assertEquals(listOf("Garden"), search("""{"predicate": "FILTER kind OR TAG sport", "onTap": "x"}""").map { it.first })
    }
}
