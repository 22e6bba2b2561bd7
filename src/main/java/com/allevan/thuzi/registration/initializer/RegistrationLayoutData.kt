/*
 * Serializable model handed to RegistrationFragment. It holds the substituted URL, the feature
 * info for after success, the analytics settings and the redirection hash. parseParamsAnalytics
 * reads an optional screen name from that feature info's params using the app's resolved Json.
 */
package com.allevan.thuzi.registration.initializer

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.webview.data.WebViewDataContract
import com.allevan.thuzi.registration.model.RegistrationConfiguration
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.BindingParameters
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.debug
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

@Serializable
internal data class RegistrationLayoutData(
    override val url: String,
    val onSuccessFeatureInfo: FeatureInfo?,
    val analytics: RegistrationConfiguration.Analytics,
    val redirectionHash: RedirectionHash,
) : WebViewDataContract<RegistrationLayoutData>,
    KiboSerializable<RegistrationLayoutData> {

    /**
     * Returns the plugin-generated serializer for this class.
     */
    override fun getSerializer(): KSerializer<RegistrationLayoutData> =
        serializer()

    /**
     * Returns null when there is no success feature info, when it has no params, or when decoding
     * fails; errors are logged, never thrown.
     */
    fun parseParamsAnalytics(): Params.Analytics? = onSuccessFeatureInfo?.params?.let { element ->
        try {
            val json = Resolvers.requireResolved(
                AppHolder.resolver.resolve(Json::class, Unit, BindingParameters(*arrayOf<Any?>())),
            ) as Json
            // Params requires an analytics object with a screenName. For example,
            // {"analytics":{"screenName":"home"}} yields Analytics("home"), while {} fails with a
            // missing-field SerializationException.
            val params = try {
                json.decodeFromJsonElement(
                    deserializer = json.serializersModule.serializer<Params>(),
                    element = element,
                )
            } catch (e: SerializationException) {
                AppHolder.resolver.logger.debug(
                    "JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}",
                )
                // Rethrown to the outer catch, which logs again and turns the failure into null.
                throw e
            }
            params.analytics
        } catch (error: Throwable) {
            AppHolder.resolver.logger.debug(
                "Error parsing FeatureParamsAnalytics $analytics",
                throwable = error,
            )
            null
        }
    }

    @Serializable
    internal data class Params(
        val analytics: Analytics,
    ) {
        @Serializable
        internal data class Analytics(
            val screenName: String,
        )
    }
}
