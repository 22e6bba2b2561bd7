package com.allevan.interfacekit.search.logic

import kotlinx.serialization.json.JsonElement

/**
 * Gives the search screen its entries, from parameters [P] decoded from the screen's
 * configuration. Bound as SearchProvider under its [SearchProviderKey].
 */
public interface SearchProvider<P> {

    public fun decodeParams(encodedParams: JsonElement): P

    public fun entries(params: P): List<SearchEntry>

    /** The entries for the encoded parameters. */
    public fun search(encodedParams: JsonElement): List<SearchEntry> = entries(decodeParams(encodedParams))
}

/** Identifies a search provider, as the search screen's configuration names it. */
public data class SearchProviderKey(val name: String, val version: Int)

/**
 * One searchable item: [values] are the texts a query is matched against, [viewData] what the
 * search screen shows.
 */
public class SearchEntry(public val values: List<String>, public val viewData: ViewData) {

    public sealed class ViewData {
        public data class TitleSubtitle(
            val title: String,
            val subtitle: String?,
            val imageUrls: List<String>?,
            val onTapUrl: String,
        ) : ViewData()
    }
}
