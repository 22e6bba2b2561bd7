/*
 * Shows one onboarding page as a card with a title, body text, up to two buttons, a background
 * image and page dots. The page data comes from the constructor or from JSON decoded in
 * decodePageData. A button click passes its action to a resolved OnboardingPageActionHandler, and
 * the handler's result is reported to the page listener through onPageChanged. The sequence given
 * to accept is read only once, in setupView during onViewCreated, so it must arrive before the
 * view is created for the dots to reflect it.
 */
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
import com.allevan.core.metrics.Screen
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.itemCategory
import com.allevan.core.services.getLocalizationService
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.common.onClick
import com.allevan.interfacekit.databinding.ToolbarScreenBinding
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
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.ToolbarNavigationHandler
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.error
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Both constructor arguments go straight to the base page fragment, which owns the page id and the
 * page data.
 */
class MainActionCardFragment(
    pageId: String? = null,
    constructorData: MainActionCardData? = null,
) : OnboardingPageFragment<MainActionCardData>(pageId, constructorData),
    OnboardingSequenceSink {

    /**
     * The event is built on the first createMetricsEvent call and then reused, so page data must
     * be readable by then; a featureName of "Wallet" gives the category "Wallet Onboarding".
     */
    private val metricsEvent by lazy {
        ScreenViewEvent(
            screen = Screen.screenInfo(getPageData().analytics.screenName),
            labels = mapOf(
                EventParameter.itemCategory to "${getPageData().analytics.featureName} Onboarding"
            )
        )
    }

    /**
     * The default of zero pages never passes the greater-than-one check in setupView, so no dots
     * are drawn unless accept is called first.
     */
    var onboardingSequence: OnboardingSequence = OnboardingSequence(0, 0)

    /**
     * Only the field is replaced here; dots already drawn are not redrawn for a later sequence.
     */
    override fun accept(sequence: OnboardingSequence) {
        onboardingSequence = sequence
    }

    override val binding: ToolbarScreenBinding by viewBinding(ToolbarScreenBinding::inflate)

    /**
     * The handler is resolved on the first click, not when the fragment is created, and the
     * resolver's result is unwrapped and cast.
     */
    private val pageDependency: OnboardingPageActionHandler by lazy {
        Resolvers.getOrThrow(
            AppHolder.resolver().resolve(OnboardingPageActionHandler::class, Unit, Params(*arrayOf<Any?>()))
        ) as OnboardingPageActionHandler
    }

    /**
     * The palette colour is read once per fragment instance, so a later palette change does not
     * alter this fragment's status bar colour.
     */
    private val primaryColor: Int by lazy {
        ColorPalette.current.backgroundColor
    }
    override val statusBarColor: Int
        get() = primaryColor

    /**
     * The toolbar gets an empty title because titleText inside the card carries the heading.
     */
    override fun createNavigationHandler(): NavigationHandler =
        ToolbarNavigationHandler(
            this,
            toolbar = binding.toolbar,
            colorScheme = ColorPalette.current.colorScheme(),
            topBarTextStyle = TextStyles.current.topBar(),
            title = "",
        )

    override fun createMetricsEvent(): ScreenViewEvent = metricsEvent

    /**
     * The Json instance comes from the app resolver, so its serializers module and settings apply
     * to the decoding.
     */
    override fun decodePageData(encodedData: String): MainActionCardData {
        val format = Resolvers.getOrThrow(
            AppHolder.resolver().resolve(Json::class, Unit, Params(*arrayOf<Any?>()))
        ) as Json
        return try {
            format.decodeFromString(format.serializersModule.serializer<MainActionCardData>(), encodedData)
        } catch (e: SerializationException) {
            AppHolder.resolver().logger.error("String decoding of ${DataDecoder.javaClass} went wrong: ${e.message}")
            throw e
        }
    }

    private fun launchAction(action: MainActionCardDataActionButton.Action?) {
        // A button with no action, or a missing button, still advances the page with allowed set
        // to true, and the handler is never called.
        if (action == null) {
            getPageListener()?.onPageChanged(pageLayoutId, true)
            return
        }
        // The handler result is kept, but the page change waits until the fragment is RESUMED, so
        // a handler that leaves the screen (for example to show a system dialog) only moves on
        // once the user is back. The coroutine is cancelled after the first delivery, so
        // onPageChanged fires only once for one click.
        lifecycleScope.launch {
            // The handler's boolean result becomes the second argument of onPageChanged for this
            // page.
            val allowed = pageDependency.handleAction(action.toPageAction(), this@MainActionCardFragment)
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                getPageListener()?.onPageChanged(pageLayoutId, allowed)
                this@launch.cancel()
            }
        }
    }

    /**
     * Page data is read when the click happens, not when the listener is attached.
     */
    private fun bindActionButtons() {
        binding.primaryButton.onClick {
            launchAction(getPageData().mainButton?.action)
        }

        binding.secondaryButton.onClick {
            launchAction(getPageData().skipButton?.action)
        }
    }

    private fun setupView(context: Context) {
        val colorPalette = ColorPalette.current
        // The card is tinted with the background colour, while its shadow uses the text colour.
        binding.contentLayout.backgroundTintList = ColorStateList.valueOf(colorPalette.backgroundColor)
        binding.contentLayout.setShadowColor(colorPalette.textColor())
        binding.titleText.text = AppHolder.app.getLocalizationService().translateOrSelf(getPageData().title)
        binding.titleText.setTextColor(colorPalette.textColor())
        binding.titleText.applyTextViewFont(TextStyles.current.titleM())

        binding.subtitleText.text = AppHolder.app.getLocalizationService().translateOrSelf(getPageData().text)
        binding.subtitleText.setTextColor(colorPalette.textColor())
        binding.subtitleText.applyTextViewFont(TextStyles.current.bodyM())

        // A present button is styled and shown, and an absent one is hidden, so button visibility
        // always follows the page data.
        getPageData().mainButton?.let {
            binding.primaryButton.text = AppHolder.app.getLocalizationService().translateOrSelf(it.title)
            binding.primaryButton.setBackgroundColor(colorPalette.colorScheme().background)
            binding.primaryButton.setTextColor(colorPalette.colorScheme().onBackground)
            binding.primaryButton.applyButtonFont(TextStyles.current.headlineS())
            binding.primaryButton.isVisible = true
        } ?: run { binding.primaryButton.isVisible = false }

        getPageData().skipButton?.let {
            binding.secondaryButton.setTextColor(colorPalette.textColor())
            binding.secondaryButton.applyButtonFont(TextStyles.current.bodyS())
            binding.secondaryButton.text = AppHolder.app.getLocalizationService().translateOrSelf(it.title)
            // mutate gives this button its own drawable state, so the tint does not change other
            // uses of the shared chevron resource.
            val drawable =
                ContextCompat.getDrawable(context, com.allevan.interfacekit.R.drawable.icon_chevron)?.mutate()
            drawable?.setTint(colorPalette.textColor())
            // The chevron goes at the end of the button text; if it fails to load, the button
            // shows only text.
            if (drawable != null) {
                binding.secondaryButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
            binding.secondaryButton.isVisible = true
        } ?: run { binding.secondaryButton.isVisible = false }

        // The image load is tied to the fragment's lifecycleScope.
        binding.imageView.setImageFrom(getPageData().backgroundImage, lifecycleScope)
        // Dots appear only for sequences of two or more pages; with three pages and currentPage 1,
        // three dots are drawn and the one at position 1 uses the text colour.
        if (onboardingSequence.numberOfPages > 1) {
            binding.dotsIndicator.setup(
                numberOfDots = onboardingSequence.numberOfPages,
                currentPosition = onboardingSequence.currentPage,
                activeDot = colorPalette.textColor(),
                inactiveDot = colorPalette.imageTint()
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is filled before click listeners are attached, and both steps need the binding
        // that exists only once the view is created.
        setupView(view.context)
        bindActionButtons()
    }
}
