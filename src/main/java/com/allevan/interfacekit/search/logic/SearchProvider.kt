package com.allevan.interfacekit.search.logic

import java.text.Normalizer
import kotlinx.serialization.Serializable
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
@Serializable
public data class SearchProviderKey(val name: String, val version: Int)

/**
 * One searchable item: [values] are the texts a query is matched against, [viewData] what the
 * search screen shows.
 */
public class SearchEntry(public val values: List<String>, public val viewData: ViewData) {

    /** The texts a query is matched against ([values]). */
    public val matches: List<String> get() = values

    public sealed class ViewData {
        /** The title in lower case without accents: entries are listed in its order. */
        public abstract val normalizedTitle: String

        /** The route link a tap on the entry opens. */
        public abstract val routeLink: String

        public data class TitleSubtitle(
            val title: String,
            val subtitle: String?,
            val imageUrls: List<String>?,
            val onTapUrl: String,
        ) : ViewData() {
            override val normalizedTitle: String
                get() = Normalizer.normalize(title, Normalizer.Form.NFD).replace(Regex("\\p{M}+"), "").lowercase()

            override val routeLink: String get() = onTapUrl
        }
    }
}

/**
 * One provider the search screen lists entries from: the provider bound under [key], given
 * [encodedParams] (decoded by the provider itself).
 */
@Serializable
public data class SearchProviderInfo(val key: SearchProviderKey, val encodedParams: JsonElement)
