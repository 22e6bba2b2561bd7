package com.allevan.interfacekit.onboarding

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.allevan.core.conditions.conditionchecker.ConditionSetChecker
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.R
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.onboarding.pages.OnboardingPageFactory
import com.allevan.interfacekit.onboarding.pages.OnboardingPageInfo
import com.allevan.interfacekit.onboarding.ui.OnboardingCard
import com.allevan.interfacekit.onboarding.ui.OnboardingFragment
import com.allevan.interfacekit.replaceBackStackAware
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.addNavigationButtonFlags
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.getNavigationButtonFlags
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.navigateBackOrFinish
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.Factory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs the onboarding of [context] in its [OnboardingFragment]: the pages whose condition set
 * holds, in order, then the feature they lead to in the onboarding's place.
 */
internal class OnboardingHostImpl(
    private val routeNavigator: RouteNavigator,
    private val featureResolver: FeatureResolver,
    private val onboardingPageFactory: OnboardingPageFactory,
    private val conditionSetChecker: ConditionSetChecker,
    private val valuesFormatter: Factory<UrlParameterSubstitutor>,
    private val context: OnboardingContext,
) : OnboardingHost {

    private var fragment: OnboardingFragment? = null
    private var current: Int = 0

    /** Pages are chosen when the onboarding starts: a page completed meanwhile stays in it. */
    private val pages: List<OnboardingPageInfo> by lazy {
        context.pages.filter { page -> page.conditionSet?.let(conditionSetChecker::isSatisfied) ?: true }
    }

    override fun getActivity(): Fragment = fragment ?: OnboardingFragment.build(context)

    override fun getSequence(): OnboardingSequence? =
        OnboardingSequence(pages.size, current).takeIf { pages.isNotEmpty() }

    override fun showCard(card: OnboardingCard, tag: String, immediate: Boolean) {
        val transaction = fragment?.childFragmentManager?.beginTransaction()?.replace(R.id.container, card, tag) ?: return
        // The page's screen view, on each resume, as every screen reports its own.
        card.lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_RESUME) AppHolder.app.reportMetrics(card.createMetricsEvent()) })
        if (immediate) transaction.commitNow() else transaction.commit()
    }

    /**
     * Shows in [onboarding] the page after [pageId] (the first when null); after the last page the
     * feature replaces the onboarding.
     */
    fun showNext(onboarding: OnboardingFragment, pageId: String?) {
        fragment = onboarding
        val next = pages.pagesAfter(pageId).firstOrNull() ?: return finish(onboarding)
        current = pages.indexOf(next)
        val card = onboardingPageFactory.createPage(next).withButtonsOf(onboarding)
        (card as? OnboardingSequenceSink)?.accept(getSequence()!!)
        showCard(card, next.id, immediate = false)
    }

    private fun finish(onboarding: OnboardingFragment) {
        val feature = context.feature ?: run {
            if (pages.isEmpty()) throw OnboardingHost.OnboardingException.NoPageNoFeatureException(context)
            // An onboarding of its own (no feature after it) steps back when done.
            return onboarding.navigateBackOrFinish()
        }
        val next = featureResolver.resolve(feature).withButtonsOf(onboarding)
        // In the onboarding's place and back stack entry, so Back removes the feature; posted, as
        // the transaction showing the onboarding may be running (a flow with no page left).
        onboarding.lifecycleScope.launch(Dispatchers.Main) {
            onboarding.parentFragmentManager.replaceBackStackAware(onboarding.id, onboarding, next)
        }
    }

    /** The pages and the feature show the back or close button the onboarding was given. */
    private fun <F : Fragment> F.withButtonsOf(onboarding: OnboardingFragment): F =
        apply { addNavigationButtonFlags(onboarding.getNavigationButtonFlags()) }
}
