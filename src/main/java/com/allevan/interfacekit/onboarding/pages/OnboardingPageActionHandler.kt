package com.allevan.interfacekit.onboarding.pages

import androidx.fragment.app.FragmentActivity

interface OnboardingPageActionHandler {
  /**
   * Suspending, so implementations may await work before returning their Boolean.
   */
  suspend fun handleAction(
    action: OnboardingPageAction,
    origin: FragmentActivity
  ): Boolean
}
