/*
 * Declares what an onboarding host exposes: its fragment, an optional sequence and a way to show
 * tagged cards, plus the error type for a context that yields neither page nor feature.
 */
package com.allevan.interfacekit.onboarding

import androidx.fragment.app.Fragment
import com.allevan.interfacekit.onboarding.ui.OnboardingCard

/**
 * Hosts an onboarding process created for a given [OnboardingContext].
 */
internal interface OnboardingHost {

    fun getActivity(): Fragment

    fun getSequence(): OnboardingSequence?

    fun showCard(
        card: OnboardingCard,
        tag: String,
        immediate: Boolean
    )

    sealed class OnboardingException : Throwable() {
        data class NoPageNoFeatureException(val context: OnboardingContext) : OnboardingException() {
            /**
             * The prefix comes from reflection on the superclass, giving OnboardingException,
             * followed by the context's toString().
             */
            override val message: String
                get() = "[${NoPageNoFeatureException::class.java.superclass?.simpleName}] Couldn't retrieve Page nor Feature $context."
        }
    }

}
