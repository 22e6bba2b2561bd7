package com.allevan.interfacekit.onboarding

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * This data class tracks the position within the onboarding sequence.
 *
 * @param numberOfPages The total number of pages.
 * @param currentPage The current page number.
 */
@Serializable
data class OnboardingSequence(
    var numberOfPages: Int,
    var currentPage: Int,
) : KiboSerializable<OnboardingSequence> {
    /**
     * Returns the plugin-generated serializer, so both mutable fields are written and read as
     * declared.
     */
    override fun getSerializer(): KSerializer<OnboardingSequence>
        = serializer()
}
