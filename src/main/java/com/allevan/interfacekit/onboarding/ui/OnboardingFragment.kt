package com.allevan.interfacekit.onboarding.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.allevan.core.data.putSerialized
import com.allevan.interfacekit.onboarding.OnboardingContext

/**
 * The fragment that shows the onboarding pages of a feature before the feature itself; it carries
 * its [OnboardingContext] in its arguments.
 */
public class OnboardingFragment : Fragment() {

    public companion object {
        internal const val CONTEXT_KEY: String = "onboardingContext"

        /**
         * Builds the onboarding of [context]: its pages, then the feature they lead to.
         */
        public fun build(context: OnboardingContext): OnboardingFragment =
            OnboardingFragment().apply { arguments = Bundle().putSerialized(CONTEXT_KEY, context) }
    }
}
