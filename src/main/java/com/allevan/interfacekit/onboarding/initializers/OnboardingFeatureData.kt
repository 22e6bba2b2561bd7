/*
 * Serializable onboarding parameters: the ordered page descriptions and the id used to build the
 * feature's redirection hash.
 */
package com.allevan.interfacekit.onboarding.initializers

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.onboarding.pages.OnboardingPageInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class OnboardingFeatureData(
    val pages: List<OnboardingPageInfo>,
    val redirectionId: String
) : KiboSerializable<OnboardingFeatureData> {

    /**
     * Returns the serializer generated by the serialization plugin.
     */
    override fun getSerializer(): KSerializer<OnboardingFeatureData>
        = Companion.serializer()
}
