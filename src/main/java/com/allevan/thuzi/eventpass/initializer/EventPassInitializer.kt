/*
 * Supplies the event pass feature to RegistrationInitializer by turning JSON params into
 * EventPassData and EventPassData into a fragment. parseParams decodes with the Json instance
 * taken from the app resolver, and it logs and rethrows decoding failures. buildFragment passes
 * the analytics and a redirection hash to EventPassFragment through EventPassLayoutData.
 */
package com.allevan.thuzi.eventpass.initializer

import androidx.fragment.app.Fragment
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.thuzi.eventpass.ui.EventPassFragment
import com.allevan.thuzi.registration.ThuziRegisteredCondition
import com.allevan.thuzi.registration.initializer.RegistrationInitializer
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.debug
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

class EventPassInitializer(
    featureResolver: FeatureResolver,
    thuziCondition: ThuziRegisteredCondition,
) : RegistrationInitializer<EventPassData>(featureResolver, thuziCondition) {

    companion object {
        /**
         * The key getter returns this shared instance, so the companion and instance keys always
         * match.
         */
        val eventPassFeatureKey = FeatureKey("Thuzi.EventPass", 1)
    }

    override val key: FeatureKey
        get() = eventPassFeatureKey

    override fun parseParams(params: JsonElement): EventPassData {
        // Json instance comes from the app's DI container
        val resolver = AppHolder.resolver
        // The cast throws ClassCastException if the resolver yields something other than Json.
        val json = Resolvers.unwrap(resolver.resolve(Json::class, Unit, Params())) as Json
        return try {
            // The serializer is looked up through the serializers module, so contextual
            // registrations in that Json apply.
            json.decodeFromJsonElement(json.serializersModule.serializer<EventPassData>(), params)
        } catch (exception: SerializationException) {
            AppHolder.resolver.logger.debug(
                "JsonElement decoding of ${EventPassData::class.java} went wrong: ${exception.message}"
            )
            // After the debug log, the exception is rethrown, so callers still see the failure.
            throw exception
        }
    }

    override fun buildFragment(params: EventPassData): Fragment = EventPassFragment(
        EventPassLayoutData(
            params.analytics,
            redirectionHash = toRedirectionHash(params)
        )
    )

    /**
     * The hash depends only on the feature key, so every params value gives the same hash.
     */
    override fun toRedirectionHash(params: EventPassData): RedirectionHash = RedirectionHash(eventPassFeatureKey)
}
