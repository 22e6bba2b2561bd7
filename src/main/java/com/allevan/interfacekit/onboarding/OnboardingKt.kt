/*
 * Extension that builds an OnboardingStorage node under an existing InterfaceKitStorage.
 */
package com.allevan.interfacekit.onboarding

import com.allevan.interfacekit.common.InterfaceKitStorage

fun InterfaceKitStorage.createOnboardingStorage(): OnboardingStorage =
    OnboardingStorage(this)
