/*
 * Suspending contract for handling an onboarding page action, given the fragment it came from,
 * returning a Boolean.
 */
package com.allevan.interfacekit.onboarding.pages

import androidx.fragment.app.Fragment

interface OnboardingPageActionHandler {
  suspend fun handleAction(
    action: OnboardingPageAction,
    origin: Fragment
  ): Boolean
}
