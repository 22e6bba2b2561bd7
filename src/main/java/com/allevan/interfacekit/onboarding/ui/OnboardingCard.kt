package com.allevan.interfacekit.onboarding.ui

import com.allevan.interfacekit.onboarding.pages.ui.OnboardingPageFragment

/** A page of an onboarding as its host shows it. */
public typealias OnboardingCard = OnboardingPageFragment<*>
