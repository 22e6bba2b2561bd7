/*
 * Holds the serializable payload for switching to a project: the project's details, screen
 * analytics and optional onboarding analytics. It hands its generated serializer to generic
 * KiboSerializable code and builds a RedirectionHash from a feature key.
 */
package com.allevan.interfacekit.multiproject

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class ProjectSwitchingData(
    val project: Project,
    val analytics: Analytics,
    val onboardingAnalytics: OnboardingAnalytics? = null
) : KiboSerializable<ProjectSwitchingData> {

    /**
     * Returns the plugin-generated serializer, so generic code can encode this concrete type.
     */
    override fun getSerializer(): KSerializer<ProjectSwitchingData>
        = serializer()

    /**
     * Only the project name goes into the hash; date, image and content do not.
     */
    fun toRedirectionHash(key: FeatureKey) =
        RedirectionHash(key, project.name)

    @Serializable
    data class Project(
        val name: String,
        val date: ProjectDate? = null,
        val image: String? = null,
        val content: Content
    ) {
        // Both bounds default to null, so a decoded date may be partly or wholly absent.
        @Serializable
        data class ProjectDate(
            val start: String? = null,
            val end: String? = null
        )

        @Serializable
        data class Content(val project: String, val otaApiUrl: String)
    }

    @Serializable
    data class Analytics(val screenName: String)

    @Serializable
    data class OnboardingAnalytics(val screenName: String, val featureName: String? = null)
}
