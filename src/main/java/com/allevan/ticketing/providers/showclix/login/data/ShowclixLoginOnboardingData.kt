/*
 * Holds the login onboarding settings as a kotlinx-serializable tree of strings, with nested image
 * and analytics groups, and returns its own generated serializer.
 */
package com.allevan.ticketing.providers.showclix.login.data

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
internal data class ShowclixLoginOnboardingData(
    val apiUrl: String,
    val magicLink: String,
    val images: Images,
    val analytics: Analytics,
) : KiboSerializable<ShowclixLoginOnboardingData> {
    override fun getSerializer(): KSerializer<ShowclixLoginOnboardingData>
        = Companion.serializer()

    @Serializable
    internal data class Images(
        val enterEmail: String,
        val emailSent: String,
    )

    @Serializable
    internal data class Analytics(
        val screenName: String,
        val featureName: String,
    )
}
