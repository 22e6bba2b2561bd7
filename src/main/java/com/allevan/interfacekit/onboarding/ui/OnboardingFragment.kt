package com.allevan.interfacekit.onboarding.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.allevan.core.data.KiboSerializable
import com.allevan.core.data.decodeFromString
import com.allevan.core.data.putSerialized
import com.allevan.interfacekit.R
import com.allevan.interfacekit.onboarding.OnboardingContext
import com.allevan.interfacekit.onboarding.OnboardingHost
import com.allevan.interfacekit.onboarding.OnboardingHostImpl
import com.allevan.interfacekit.onboarding.pages.ui.OnboardingPageFragment
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.unwrap

/**
 * The fragment that shows the onboarding pages of a feature before the feature itself; it carries
 * its [OnboardingContext] in its arguments and pages through its [OnboardingHost], one card at a
 * time in its own container.
 */
public class OnboardingFragment : Fragment(), OnboardingPageFragment.PageListener {

    internal val host: OnboardingHostImpl by lazy {
        val context = KiboSerializable.decodeFromString<OnboardingContext>(requireArguments().getString(CONTEXT_KEY)!!)
        AppHolder.app.resolve(OnboardingHost::class, Unit, Params(context)).unwrap() as OnboardingHostImpl
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentContainerView(inflater.context).apply { id = R.id.container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) host.showNext(this, null)
    }

    /** A page is done: the next one, or the feature after the last. */
    override fun onPageChanged(pageId: String, animated: Boolean) {
        host.showNext(this, pageId)
    }

    public companion object {
        internal const val CONTEXT_KEY: String = "onboardingContext"

        /**
         * Builds the onboarding of [context]: its pages, then the feature they lead to.
         */
        public fun build(context: OnboardingContext): OnboardingFragment =
            OnboardingFragment().apply { arguments = Bundle().putSerialized(CONTEXT_KEY, context) }
    }
}
