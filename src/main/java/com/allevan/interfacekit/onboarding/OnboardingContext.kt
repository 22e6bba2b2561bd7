package com.allevan.interfacekit.onboarding

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.onboarding.pages.OnboardingPageInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * This data class is used to provide context information for the onboarding process.
 *
 * @param redirectionHash The redirection hash.
 * @param pages The list of onboarding pages.
 * @param feature The feature information.
 */
@Serializable
data class OnboardingContext(
    val redirectionHash: RedirectionHash? = null,
    val pages: List<OnboardingPageInfo>,
    val feature: FeatureInfo? = null,
) : KiboSerializable<OnboardingContext> {
    override fun getSerializer(): KSerializer<OnboardingContext>
        = serializer()
}
