/*
 * Turns a decoded card button action into an OnboardingPageAction by switching on its type string
 * and checking that the fields this type needs are present. A missing required field raises
 * IllegalStateException and an unknown type raises IllegalArgumentException, so the decoded data
 * must pair each type with its fields.
 */
package com.allevan.interfacekit.onboarding.maincard

import com.allevan.interfacekit.onboarding.pages.OnboardingPageAction

// Maps a card action, described by its type string, to the onboarding page action it stands for
internal fun MainActionCardDataActionButton.Action.toPageAction(): OnboardingPageAction {
    // Types are matched exactly and case-sensitively; for "complete", an absent persistAsCompleted
    // becomes true, so only an explicit false stops persisting.
    return when (type) {
        "execute" -> OnboardingPageAction.Execute(
            commandInfo = command
                ?: throw IllegalStateException("Action $this is Execute but no command info is found")
        )
        "complete" -> OnboardingPageAction.Complete(
            persistAsCompleted = persistAsCompleted ?: true,
            analyticsEvent = analyticsEvent
        )
        "notificationPermissions" -> OnboardingPageAction.NotificationPermission(
            analyticsEvent = analyticsEvent
        )
        "present" -> {
            // Present needs both completion and feature; completion is checked first, so an action
            // missing both reports the condition set error.
            if (completion == null) throw IllegalStateException("Action $this is Present but no condition set info is found")
            OnboardingPageAction.Present(
                featureInfo = feature
                    ?: throw IllegalStateException("Action $this is Present but no feature info is found"),
                completionConditions = completion,
                analyticsEvent = analyticsEvent
            )
        }
        "bluetoothPermissions" -> OnboardingPageAction.BluetoothPermission(
            request = request
                ?: throw IllegalStateException("Action $this is BluetoothPermission but no request info is found"),
            analyticsEvent = analyticsEvent
        )
        "locationPermissions" -> OnboardingPageAction.LocationPermission(
            request = request
                ?: throw IllegalStateException("Action $this is LocationPermission but no request info is found"),
            analyticsEvent = analyticsEvent
        )
        else -> throw IllegalArgumentException("Action $this type is not handled.")
    }
}
