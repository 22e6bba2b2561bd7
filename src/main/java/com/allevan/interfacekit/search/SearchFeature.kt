/*
 * Decodes a JSON parameter element into SearchData, then builds a SearchFragment from it by
 * packing the providers, image flag, analytics and a redirection hash into SearchLayoutData. The
 * redirection hash pairs the feature key with the analytics screen name, so the fragment and
 * toRedirectionHash give matching hashes for the same params. The key sits in the companion so
 * SearchModule can register the feature without an instance.
 */
package com.allevan.interfacekit.search

import androidx.fragment.app.Fragment
import com.allevan.core.data.SerializableData
import com.allevan.interfacekit.navigation.feature.BaseFeatureInitializer
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.search.ui.SearchFragment
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.requireInstance
import com.allevan.toolkit.logging.debug
import com.allevan.toolkit.resolver
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

public class SearchFeature : BaseFeatureInitializer<SearchData>() {
    public companion object {
        private val searchFeatureKey: FeatureKey = FeatureKey("InterfaceKit.Search", 1)

        public fun getFeatureKey(): FeatureKey {
            return searchFeatureKey
        }
    }

    /**
     * Same object the companion returns, so registration and this instance agree on the key.
     */
    override val key: FeatureKey = searchFeatureKey

    // Decodes the feature parameters with the Json instance from the container, logging failures before rethrowing
    override fun parseParams(params: JsonElement): SearchData {
        // Resolved at each call, so decoding follows whatever Json settings the container binds.
        val json = requireInstance(resolver.resolve(Json::class, Unit, Params())) as Json
        val result = try {
            json.decodeFromJsonElement<SearchData>(params)
        } catch (exception: SerializationException) {
            resolver.logger.debug(
                "JsonElement decoding of " + SerializableData.javaClass.toString() +
                    " went wrong: " + exception.message
            )
            // Rethrown so malformed input still fails the caller; the catch only adds a log line.
            throw exception
        }
        return result
    }

    override fun buildFragment(params: SearchData): Fragment {
        // The hash is built through toRedirectionHash so the fragment carries exactly the value
        // that method returns.
        return SearchFragment(
            SearchLayoutData(params.providers, params.displayImages, params.analytics, toRedirectionHash(params))
        )
    }

    /**
     * For a screen name of "results", the hash is the search key paired with "results".
     */
    override fun toRedirectionHash(params: SearchData): RedirectionHash =
        RedirectionHash(searchFeatureKey, params.analytics.screenName)
}
