/*
 * Feature initializer that turns JSON parameters into OnboardingFeatureData and builds the
 * onboarding screen for it. parseParams decodes the element with the Json format resolved from
 * AppHolder, logging and rethrowing any SerializationException. buildFragment asks the injected
 * resolver for an OnboardingHost, passing an OnboardingContext built from the redirection hash and
 * the page list. It returns the host's getActivity() result. The redirection hash pairs the
 * feature key with the data's redirectionId.
 */
package com.allevan.interfacekit.onboarding.initializers

import androidx.fragment.app.Fragment
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.feature.BaseFeatureInitializer
import com.allevan.interfacekit.navigation.feature.FeatureInitializerException
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.onboarding.OnboardingContext
import com.allevan.interfacekit.onboarding.OnboardingHost
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.debug
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

class OnboardingFeature(private val resolver: Resolver) : BaseFeatureInitializer<OnboardingFeatureData>() {

    override val key: FeatureKey = KEY

    override fun parseParams(params: JsonElement): OnboardingFeatureData {
        val format = Resolvers.require(AppHolder.resolver.resolve(Json::class, Unit, Params())) as Json
        return try {
            format.decodeFromJsonElement(format.serializersModule.serializer<OnboardingFeatureData>(), params)
        } catch (exception: SerializationException) {
            AppHolder.resolver.logger.debug("JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${exception.message}")
            throw exception
        }
    }

    override fun buildFragment(params: OnboardingFeatureData): Fragment {
        // resolve returns a pair whose second element is the host; a null host or a null
        // getActivity() result ends in UnsatisfiedParamsException carrying the params as JSON.
        return resolver.resolve(OnboardingHost::class, Unit, Params(OnboardingContext(toRedirectionHash(params), params.pages, null))).second?.getActivity()
            ?: throw FeatureInitializerException.UnsatisfiedParamsException(params.toJsonElement())
    }

    override fun toRedirectionHash(params: OnboardingFeatureData): RedirectionHash =
        RedirectionHash(KEY, params.redirectionId)

    companion object {

        // Version 1 of the "InterfaceKit.Onboarding" key, shared by the key property, key() and
        // every redirection hash.
        val KEY = FeatureKey("InterfaceKit.Onboarding", 1)

        fun key(): FeatureKey = KEY
    }
}
