/*
 * Decodes registration parameters from JSON and builds the registration web fragment.
 * buildFragment refuses when the registered condition already holds. Otherwise it fills missing
 * values from the configuration recipe and wraps them in a RegistrationFragment, and
 * toRedirectionHash prefers the hash carried in the params. The configuration is read at call
 * time, and while its value is null, building fails with MissingParamsException.
 */
package com.allevan.thuzi.registration.initializer

import androidx.fragment.app.Fragment
import com.allevan.core.data.KiboSerializable
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.interfacekit.navigation.feature.BaseFeatureInitializer
import com.allevan.interfacekit.navigation.feature.FeatureInitializerException
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.thuzi.registration.ThuziRegisteredCondition
import com.allevan.thuzi.registration.recipe.RegistrationConfigurationRecipe
import com.allevan.thuzi.registration.ui.RegistrationFragment
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.BindingParameters
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.debug
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

public class RegistrationFeature(
    private val localStorage: UrlParameterSubstitutor,
    private val registrationConfigurationHolder: RegistrationConfigurationRecipe,
) : BaseFeatureInitializer<RegistrationData>() {
    override val key: FeatureKey = registrationFeatureKey

    /**
     * Backed by the same localStorage used for URL substitution, and checked on every
     * buildFragment call.
     */
    private val registeredCondition = ThuziRegisteredCondition(localStorage)

    override fun parseParams(
        params: JsonElement,
    ): RegistrationData {
        // The Json instance is resolved from the app-wide resolver on each call, so its
        // serializers module applies to the decoding.
        val json = Resolvers.requireResolved(
            AppHolder.resolver.resolve(Json::class, Unit, BindingParameters(*arrayOf<Any?>())),
        ) as Json
        return try {
            json.decodeFromJsonElement(
                deserializer = json.serializersModule.serializer<RegistrationData>(),
                element = params,
            )
        } catch (e: SerializationException) {
            AppHolder.resolver.logger.debug(
                "JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}",
            )
            // Rethrown after logging so the caller still sees the decoding failure.
            throw e
        }
    }

    @Throws(RegistrationAlreadyRegisteredException::class)
    override fun buildFragment(params: RegistrationData): Fragment =
        if (registeredCondition.evaluate(ThuziRegisteredCondition.ThuziRegisteredConditionData(isRegistered = true))) {
            throw RegistrationAlreadyRegisteredException()
        } else {
            // An explicit params.registrationUrl wins over the configured one, and if both are
            // null the feature cannot open.
            val registrationUrl = params.registrationUrl
                ?: registrationConfigurationHolder.configuration.value?.registrationUrl
                ?: throw FeatureInitializerException.MissingParamsException()
            // Analytics come only from the configuration, never from params.
            val analytics = registrationConfigurationHolder.configuration.value?.analytics
                ?: throw FeatureInitializerException.MissingParamsException()
            RegistrationFragment(
                uiModel = RegistrationLayoutData(
                    url = localStorage.substitute(registrationUrl),
                    onSuccessFeatureInfo = params.onSuccessFeatureInfo,
                    analytics = analytics,
                    redirectionHash = toRedirectionHash(params),
                ),
            )
        }

    override fun toRedirectionHash(params: RegistrationData): RedirectionHash =
        params.redirectionHash ?: registrationConfigurationHolder.configuration.value?.analytics?.let {
            RedirectionHash(
                featureKey = registrationFeatureKey,
                identifier = it.screenName,
            )
        } ?: throw FeatureInitializerException.MissingParamsException()

    public companion object {
        // Key that resolveRegistrationFeature targets to reach this feature.
        public val registrationFeatureKey: FeatureKey = FeatureKey(
            name = "Thuzi.Registration",
            version = 1,
        )
    }
}
