package com.allevan.interfacekit.onboarding.maincard.ui

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.allevan.core.data.DataDecoder
import com.allevan.core.localization.service.translateOrSelf
import com.allevan.core.metrics.ScreenInfo
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.itemCategory
import com.allevan.core.services.getLocalizationService
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.common.onClick
import com.allevan.interfacekit.databinding.OnboardingMainCardFragmentBinding
import com.allevan.interfacekit.metrics.screenInfo
import com.allevan.interfacekit.onboarding.OnboardingSequence
import com.allevan.interfacekit.onboarding.OnboardingSequenceSink
import com.allevan.interfacekit.onboarding.maincard.MainActionCardData
import com.allevan.interfacekit.onboarding.maincard.MainActionCardDataActionButton
import com.allevan.interfacekit.onboarding.maincard.toPageAction
import com.allevan.interfacekit.onboarding.pages.OnboardingPageActionHandler
import com.allevan.interfacekit.onboarding.pages.ui.OnboardingPageFragment
import com.allevan.interfacekit.textstyle.TextStyles
import com.allevan.interfacekit.textstyle.subsystem.applyButtonFont
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.ui.setImageFrom
import com.allevan.interfacekit.ui.setShadowColor
import com.allevan.interfacekit.ui.viewBinding
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.NavigationHandler
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.NavigationHandlerImpl
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.error
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

class MainActionCardFragment(
    pageId: String? = null,
    constructorData: MainActionCardData? = null,
) : OnboardingPageFragment<MainActionCardData>(pageId, constructorData),
    OnboardingSequenceSink {

    /**
     * Built once on first use and then reused, so it reads pageData only at that moment. It must
     * not be touched before the page data is available.
     */
    private val metricsEvent by lazy {
        ScreenViewEvent(
            screenInfo = ScreenInfo.screenInfo(pageData.metricsInfo.klass),
            data = mapOf(
                EventParameter.itemCategory to "${pageData.metricsInfo.name} Onboarding"
            )
        )
    }

    override var onboardingSequence: OnboardingSequence = OnboardingSequence(0, 0)

    override val binding: OnboardingMainCardFragmentBinding by viewBinding(OnboardingMainCardFragmentBinding::inflate)

    /**
     * Resolved only when the first non-null action is launched, not when the fragment is created.
     */
    private val pageDependency: OnboardingPageActionHandler by lazy {
        Resolvers.getOrThrow(
            AppHolder.resolver().resolve(OnboardingPageActionHandler::class, Unit, Params(*arrayOf<Any?>()))
        ) as OnboardingPageActionHandler
    }

    /**
     * Read once, so the status bar keeps this color for the fragment's lifetime even if the
     * palette changes later.
     */
    private val primaryColor: Int by lazy {
        ColorPalette.current.theme().scheme().backgroundColor
    }
    override val statusBarColor: Int
        get() = primaryColor

    override fun createNavigationHandler(): NavigationHandler =
        NavigationHandlerImpl(
            this,
            toolbar = binding.onboardingToolbar,
            navigationScheme = ColorPalette.current.theme().navigationScheme(),
            topBarStyles = TextStyles.current.styles().topBarStyles()
        )

    override fun createMetricsEvent(): ScreenViewEvent = metricsEvent

    override fun decodePageData(encodedData: String): MainActionCardData {
        val format = Resolvers.getOrThrow(
            AppHolder.resolver().resolve(Json::class, Unit, Params(*arrayOf<Any?>()))
        ) as Json
        // Failures are logged and then rethrown, so the caller still sees the decoding error.
        return try {
            format.decodeFromString(format.serializersModule.serializer<MainActionCardData>(), encodedData)
        } catch (e: SerializationException) {
            AppHolder.resolver().logger.error("String decoding of ${DataDecoder.javaClass} went wrong: ${e.message}")
            throw e
        }
    }

    private fun launchAction(action: MainActionCardDataActionButton.Action?) {
        // A button whose data has no action just advances the page, and always counts as allowed.
        if (action == null) {
            pageListener?.onPageChanged(pageLayoutId, true)
            return
        }
        // The handler result is kept, but the page change waits until the fragment is RESUMED, so
        // a handler that leaves the screen (for example to show a system dialog) only moves on
        // once the user is back. repeatOnLifecycle runs its block again on every later return to
        // RESUMED until the scope ends, so onPageChanged can fire more than once for one click.
        lifecycleScope.launch {
            val allowed = pageDependency.handleAction(action.toPageAction(), this@MainActionCardFragment)
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                pageListener?.onPageChanged(pageLayoutId, allowed)
            }
        }
    }

    private fun bindActionButtons() {
        binding.onboardingMainCardPrimaryActionButton.onClick {
            launchAction(pageData.primaryAction?.action)
        }

        binding.onboardingMainCardSecondaryActionButton.onClick {
            launchAction(pageData.secondaryAction?.action)
        }
    }

    private fun setupView(context: Context) {
        val colorPalette = ColorPalette.current.theme()
        binding.contentLayout.backgroundTintList = ColorStateList.valueOf(colorPalette.scheme().backgroundColor)
        binding.contentLayout.setShadowColor(colorPalette.scheme().shadowColor)
        binding.titleText.text = AppHolder.resolver().getLocalizationService().translateOrSelf(pageData.titleKey)
        binding.titleText.setTextColor(colorPalette.scheme().titleColor)
        binding.titleText.applyTextViewFont(TextStyles.current.styles().bodyStyles().titleFont())

        binding.subtitleText.text = AppHolder.resolver().getLocalizationService().translateOrSelf(pageData.subtitleKey)
        binding.subtitleText.setTextColor(colorPalette.scheme().subtitleColor)
        binding.subtitleText.applyTextViewFont(TextStyles.current.styles().bodyStyles().subtitleFont())

        // Each button is shown only when its action block exists, so clicks on a hidden button
        // never reach launchAction.
        pageData.primaryAction?.let {
            binding.onboardingMainCardPrimaryActionButton.text = AppHolder.resolver().getLocalizationService().translateOrSelf(it.title)
            binding.onboardingMainCardPrimaryActionButton.setBackgroundColor(colorPalette.scheme().primaryButton.backgroundColor)
            binding.onboardingMainCardPrimaryActionButton.setTextColor(colorPalette.scheme().primaryButton.textColor)
            binding.onboardingMainCardPrimaryActionButton.applyButtonFont(TextStyles.current.styles().bodyStyles().buttonFont())
            binding.onboardingMainCardPrimaryActionButton.isVisible = true
        } ?: run { binding.onboardingMainCardPrimaryActionButton.isVisible = false }

        pageData.secondaryAction?.let {
            binding.onboardingMainCardSecondaryActionButton.setTextColor(colorPalette.scheme().secondaryButtonColor)
            binding.onboardingMainCardSecondaryActionButton.applyButtonFont(TextStyles.current.styles().bodyStyles().secondaryButtonFont())
            binding.onboardingMainCardSecondaryActionButton.text = AppHolder.resolver().getLocalizationService().translateOrSelf(it.title)
            // mutate() gives this button its own drawable state, so the tint below does not change
            // other views that use the same icon. If the drawable cannot be loaded, the button is
            // shown without the chevron.
            val drawable =
                ContextCompat.getDrawable(context, com.allevan.interfacekit.R.drawable.icon_chevron)?.mutate()
            drawable?.setTint(colorPalette.scheme().secondaryButtonColor)
            if (drawable != null) {
                binding.onboardingMainCardSecondaryActionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
            binding.onboardingMainCardSecondaryActionButton.isVisible = true
        } ?: run { binding.onboardingMainCardSecondaryActionButton.isVisible = false }

        binding.onboardingMainCardImageFullScreen.setImageFrom(pageData.imageUrl, lifecycleScope)
        // With the default sequence (0, 0), or with a single page, setup is skipped and no dots
        // are configured.
        if (onboardingSequence.numberOfPages > 1) {
            binding.onboardingMainCardDotsIndicatorView.setup(
                numberOfDots = onboardingSequence.numberOfPages,
                currentPosition = onboardingSequence.currentPage,
                activeDot = colorPalette.scheme().dots.activeColor,
                inactiveDot = colorPalette.scheme().dots.inactiveColor
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is styled and filled from pageData before the click listeners are attached.
        setupView(view.context)
        bindActionButtons()
    }
}
