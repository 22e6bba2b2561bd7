/*
 * Models, as serializable data, the actions an onboarding page can trigger: permission requests,
 * presenting a feature with completion conditions, completing, or executing a command. Every
 * variant except Execute carries an optional analytics event name that defaults to null.
 */
package com.allevan.interfacekit.onboarding.pages

import com.allevan.core.conditions.ConditionSet
import com.allevan.interfacekit.commands.CommandInfo
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import kotlinx.serialization.Serializable

@Serializable
sealed class OnboardingPageAction {

    @Serializable
    data class LocationPermission(val request: String, val analyticsEvent: String? = null) :
        OnboardingPageAction()

    @Serializable
    data class BluetoothPermission(val request: String, val analyticsEvent: String? = null) :
        OnboardingPageAction()

    @Serializable
    data class NotificationPermission(val analyticsEvent: String? = null) : OnboardingPageAction()

    @Serializable
    data class Present(
        val featureInfo: FeatureInfo,
        val completionConditions: ConditionSet,
        val analyticsEvent: String? = null,
    ) : OnboardingPageAction()

    @Serializable
    data class Complete(
        val persistAsCompleted: Boolean,
        val analyticsEvent: String? = null
    ) : OnboardingPageAction()

    /**
     * Carries no analytics event, unlike the other variants.
     */
    @Serializable
    data class Execute(val commandInfo: CommandInfo) : OnboardingPageAction()
}
