/*
 * Holds project-switcher data decoded with kotlinx.serialization: a list of projects, each with
 * its content endpoint, plus optional analytics screen names. It can also build a redirection hash
 * from a feature key and the project names.
 */
package com.allevan.interfacekit.multiproject

import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
public data class ProjectSwitcherData(
    val projects: List<Project>,
    val analytics: Analytics? = null,
    val onboardingAnalytics: OnboardingAnalytics? = null,
) : KiboSerializable<ProjectSwitcherData> {

    /**
     * Hands back the serializer generated by the kotlinx plugin, meeting the KiboSerializable
     * contract.
     */
    override fun getSerializer(): KSerializer<ProjectSwitcherData>
        = serializer()

    /**
     * Names are joined with joinToString's default ", " separator, so projects "A" and "B" give
     * "A, B". Reordering or renaming projects changes the hash.
     */
    public fun createRedirectionHash(key: FeatureKey): RedirectionHash {
        return RedirectionHash(
            key,
            projects.map(Project::name).joinToString()
        )
    }

    @Serializable
    public data class Project(
        val name: String,
        val date: ProjectDate? = null,
        val image: String? = null,
        val content: Content,
    ) {

        @Serializable
        public data class Content(
            val project: String,
            val otaApiUrl: String,
        )

        /**
         * Both bounds stay raw optional strings and are never parsed here.
         */
        @Serializable
        public data class ProjectDate(
            val start: String? = null,
            val end: String? = null,
        )
    }

    @Serializable
    public data class Analytics(
        val screenName: String,
    )

    @Serializable
    public data class OnboardingAnalytics(
        val screenName: String,
        val featureName: String? = null,
    )
}
