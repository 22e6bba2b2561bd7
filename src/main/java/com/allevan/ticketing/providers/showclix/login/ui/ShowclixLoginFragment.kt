/*
 * Drives the login page from ShowclixLoginViewModel. onViewCreated sets the localized hint and
 * button text, wires the button to sendEmail with the trimmed input, starts awaitMagicLink and
 * collects the state for the view's lifetime. show maps each state onto the summary layout: it
 * toggles the progress bar, shows or hides the input and button together, and sets the title key
 * and the icon. On LOGGED_IN it reports the page complete to the onboarding listener. The page
 * data supplies the API url, the magic link, the images and the analytics names, and comes from
 * the constructor or from decodePageData.
 */
package com.allevan.ticketing.providers.showclix.login.ui

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.allevan.core.localization.service.Localizer
import com.allevan.core.metrics.Screen
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.itemCategory
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.onboarding.pages.ui.OnboardingPageFragment
import com.allevan.interfacekit.textstyle.TextStyles
import com.allevan.interfacekit.ui.ViewModelFactory
import com.allevan.interfacekit.ui.setImageFrom
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.NavigationHandler
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.ToolbarNavigationHandler
import com.allevan.interfacekit.ui.viewBinding
import com.allevan.ticketing.StringIds
import com.allevan.ticketing.databinding.TicketSummaryBinding
import com.allevan.ticketing.metrics.showclixLoginMetric
import com.allevan.ticketing.providers.showclix.login.ShowclixLoginViewModel
import com.allevan.ticketing.providers.showclix.login.ShowclixLoginViewModel.State
import com.allevan.ticketing.providers.showclix.login.data.ShowclixLoginOnboardingData
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * The Showclix login page: the member enters an email and gets a magic link; once the link's token
 * is verified the onboarding moves on.
 */
internal class ShowclixLoginFragment(
    pageId: String?,
    constructorData: ShowclixLoginOnboardingData?,
) : OnboardingPageFragment<ShowclixLoginOnboardingData>(pageId, constructorData) {

    /**
     * Used when the framework recreates the page without arguments; the data then comes through
     * decodePageData.
     */
    constructor() : this(null, null)

    override val binding: TicketSummaryBinding by viewBinding(TicketSummaryBinding::inflate)

    /**
     * Scoped to this fragment, so the view model outlives view recreation and its once-only guard
     * in awaitMagicLink still holds afterwards.
     */
    private val viewModel: ShowclixLoginViewModel by viewModels { AppHolder.app.resolve<ViewModelFactory>() }

    private val localizer: Localizer by lazy { AppHolder.app.resolve<Localizer>() }

    /**
     * The item category appends " Onboarding" to the feature name, e.g. featureName "Tickets"
     * gives "Tickets Onboarding".
     */
    override fun createMetricsEvent(): ScreenViewEvent = ScreenViewEvent(
        Screen.showclixLoginMetric(getPageData().analytics.screenName),
        mapOf(EventParameter.itemCategory to "${getPageData().analytics.featureName} Onboarding"),
    )

    override fun createNavigationHandler(): NavigationHandler = ToolbarNavigationHandler(
        this, binding.toolbar, ColorPalette.current.colorScheme(), TextStyles.current.topBarTextStyles,
        getString(StringIds.ticketingTitle),
    )

    override fun decodePageData(encodedData: String): ShowclixLoginOnboardingData =
        AppHolder.app.resolve<Json>().decodeFromString(ShowclixLoginOnboardingData.serializer(), encodedData)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data = getPageData()
        binding.inputLayout.hint = localizer.translateOrKey("ticketing.showclix.email")
        binding.actionButton.text = localizer.translateOrKey("ticketing.showclix.send_link")
        binding.actionButton.setOnClickListener {
            viewModel.sendEmail(data.apiUrl, binding.inputField.text.toString().trim(), data.magicLink)
        }
        // Called on every view creation; the view model starts verification only once, so repeated
        // calls don't stack watchers.
        viewModel.awaitMagicLink(data.apiUrl)
        // Collected on the view's lifecycle, so collection stops with the view, and the next view
        // first receives the state flow's latest value.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.state.collect(::show) }
    }

    private fun show(state: State) {
        val images = getPageData().images
        binding.progressBar.isVisible = state == State.SENDING
        // The input comes back after FAILED so the member can try again; the button follows the
        // input's visibility.
        binding.inputLayout.isVisible = state == State.ENTER_EMAIL || state == State.FAILED
        binding.actionButton.isVisible = binding.inputLayout.isVisible
        // The title key comes from the state name, e.g. EMAIL_SENT reads
        // "ticketing.showclix.email_sent".
        binding.titleText.text = localizer.translateOrKey("ticketing.showclix.${state.name.lowercase()}")
        // Only EMAIL_SENT shows the sent image; every other state, LOGGED_IN included, shows the
        // enter-email image.
        binding.ticketIcon.setImageFrom(if (state == State.EMAIL_SENT) images.emailSent else images.enterEmail, lifecycleScope)
        // With no page listener, LOGGED_IN is only shown, and the onboarding does not move on.
        if (state == State.LOGGED_IN) getPageListener()?.onPageChanged(pageLayoutId, true)
    }
}
