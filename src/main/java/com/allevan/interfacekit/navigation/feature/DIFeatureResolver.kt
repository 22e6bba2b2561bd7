/*
 * Resolves a FeatureInfo to a fragment by looking up a FeatureInitializer in the app's DI
 * container under the info's key. When onboarding params are present, it returns an
 * OnboardingFragment instead. That fragment gets the feature's redirection hash, the decoded pages
 * and the feature info to open afterwards. The Json instance used to decode the onboarding params
 * is also taken from the container.
 */
package com.allevan.interfacekit.navigation.feature

import androidx.fragment.app.Fragment
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.onboarding.OnboardingContext
import com.allevan.interfacekit.onboarding.pages.OnboardingPageInfo
import com.allevan.interfacekit.onboarding.ui.OnboardingFragment
import com.allevan.toolkit.app
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.getOrNull
import com.allevan.toolkit.di.resolver.getOrThrow
import com.allevan.toolkit.logging.debug
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement

class DIFeatureResolver : FeatureResolver {

    override fun resolve(info: FeatureInfo): Fragment {
        // With onboarding params present, onboarding pages are shown first. the feature drops
        // onboarding, so resolving it later builds the feature itself instead of onboarding again.
        info.onboarding?.also { params ->
            val redirectionHash = getInitializer(info).getRedirectionHash(info.params)
            val json = app.resolve(Json::class, Unit, Params()).getOrThrow()
            val onboardingParams = try {
                json.decodeFromJsonElement<OnboardingParams>(params)
            } catch (e: SerializationException) {
                app.logger.debug(
                    message = "JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}"
                )
                // Rethrown after logging, so malformed onboarding params make resolution fail
                // rather than skip onboarding.
                throw e
            }
            return OnboardingFragment.build(
                OnboardingContext(
                    redirectionHash = redirectionHash,
                    pages = onboardingParams.pages,
                    feature = info.copy(onboarding = null)
                )
            )
        }

        return getInitializer(info).createFragment(info.params)
    }

    /**
     * A null lookup result for the key becomes FeatureNotFoundException.
     */
    override fun getInitializer(info: FeatureInfo): FeatureInitializer =
        app.resolve(FeatureInitializer::class, info.key, Params()).getOrNull()
            ?: throw FeatureNotFoundException(info.key)

    /**
     * Shape of the onboarding JSON: an object whose pages list decodes to OnboardingPageInfo
     * entries.
     */
    @Serializable
    data class OnboardingParams(
        val pages: List<OnboardingPageInfo>
    ) : KiboSerializable<OnboardingParams> {
        override fun getSerializer() = serializer()
    }
}
