/*
 * Holds the search configuration, serialized with kotlinx.serialization: the providers to query,
 * whether images are shown and the analytics screen name. Equality, hashing and toString are
 * value-based over all three fields, in the same way a data class would generate them.
 */
package com.allevan.interfacekit.search

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.search.logic.SearchProviderInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
public class SearchData(
    val providers: List<SearchProviderInfo>,
    val displayImages: Boolean = true,
    val analytics: Analytics,
) : KiboSerializable<SearchData> {

    @Serializable
    public data class Analytics(
        val screenName: String,
    )

    /**
     * Returns the plugin-generated serializer for this class.
     */
    override fun getSerializer(): KSerializer<SearchData> = serializer()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchData) return false

        if (providers != other.providers) return false
        if (displayImages != other.displayImages) return false
        if (analytics != other.analytics) return false

        return true
    }

    override fun hashCode(): Int {
        var result = providers.hashCode()
        // A Boolean adds 1 or 0, so for true the result becomes 31 × providers.hashCode() + 1
        // before the analytics step.
        result = 31 * result + (if (displayImages) 1 else 0)
        result = 31 * result + analytics.hashCode()
        return result
    }

    override fun toString(): String {
        return "SearchData(" +
            "providers=$providers, " +
            "displayImages=$displayImages, " +
            "analytics=$analytics" +
            ")"
    }
}
