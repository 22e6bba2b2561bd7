/*
 * Turns JSON parameters for the badges feature into BadgesData, then into either a redirection
 * hash or a ThuziBadgesFragment. parseParams decodes with the Json instance that the AppHolder
 * resolver supplies, and logs any decoding failure before rethrowing it. buildFragment and
 * toRedirectionHash both key their result with FEATURE_KEY and the url, so a fragment's hash
 * matches the one reported for the same params.
 */
package com.allevan.thuzi.badges.initializer

import androidx.fragment.app.Fragment
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.thuzi.badges.ui.ThuziBadgesFragment
import com.allevan.thuzi.registration.ThuziRegisteredCondition
import com.allevan.thuzi.registration.initializer.RegistrationInitializer
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.debug
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

internal class BadgesInitializer(
    featureResolver: FeatureResolver,
    thuziCondition: ThuziRegisteredCondition
) : RegistrationInitializer<BadgesData>(featureResolver, thuziCondition) {

    companion object {
        /**
         * Used by key, by toRedirectionHash and so by buildFragment; changing it changes the hash
         * that every badges screen carries.
         */
        val FEATURE_KEY = FeatureKey("Thuzi.Badges", 1)
    }

    override val key: FeatureKey = FEATURE_KEY

    /**
     * Built only from FEATURE_KEY and the url, so analytics never affects the hash.
     */
    override fun toRedirectionHash(params: BadgesData): RedirectionHash {
        return RedirectionHash(FEATURE_KEY, params.url)
    }

    override fun parseParams(params: JsonElement): BadgesData {
        // The shared Json instance comes from the dependency resolver
        val json = Resolvers.unwrap(
            AppHolder.resolver.resolve(Json::class, Unit, Params())
        ) as Json
        // Only SerializationException is caught; it is logged at debug level and rethrown
        // unchanged, so callers still see the failure and no fallback BadgesData is produced.
        return try {
            json.decodeFromJsonElement<BadgesData>(params)
        } catch (exception: SerializationException) {
            AppHolder.resolver.logger.debug(
                "JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${exception.message}"
            )
            throw exception
        }
    }

    override fun buildFragment(params: BadgesData): Fragment {
        // Reuses toRedirectionHash so the screen carries the same hash this initializer reports.
        return ThuziBadgesFragment(
            BadgesLayoutData(
                analytics = params.analytics,
                url = params.url,
                redirectionHash = toRedirectionHash(params)
            )
        )
    }
}
