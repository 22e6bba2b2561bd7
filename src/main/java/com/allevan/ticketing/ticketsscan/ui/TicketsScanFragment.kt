/*
 * Lists tickets from a view model built for the layout data's provider, each ticket drawn by
 * TicketsAdapter as a barcode card. onViewCreated fills the title and the optional about texts,
 * attaches the adapter and a log-out button, collects the state for the view's lifetime and
 * fetches only on a fresh start. show turns each state into a subtitle and a list. A success shows
 * its tickets with the home text, an unauthorized error starts a logout and empties the list, and
 * any other error falls back to the view model's tickets.
 */
package com.allevan.ticketing.ticketsscan.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allevan.core.localization.service.Localizer
import com.allevan.core.metrics.Screen
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.navigation.layout.NavigationLayoutAware
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.textstyle.TextStyles
import com.allevan.interfacekit.ui.ViewModelFactory
import com.allevan.interfacekit.ui.fragment.DataFragment
import com.allevan.interfacekit.ui.viewBinding
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.NavigationHandler
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.ToolbarNavigationHandler
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.navigateBackOrFinish
import com.allevan.ticketing.databinding.TicketBarcodeBinding
import com.allevan.ticketing.databinding.TicketDetailBinding
import com.allevan.ticketing.metrics.ticketScanMetric
import com.allevan.ticketing.models.Ticket
import com.allevan.ticketing.providers.ProviderException
import com.allevan.ticketing.ticketsscan.TicketsScanLayoutData
import com.allevan.ticketing.ticketsscan.TicketsScanState
import com.allevan.ticketing.ticketsscan.TicketsScanViewModel
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * The member's tickets, each with its code as a barcode: the provider's cached tickets first, then
 * the fetched ones. A rejected login (401) logs out and says so; another failure keeps the cached
 * tickets. The log-out button clears the provider's session and leaves the screen.
 */
public class TicketsScanFragment : DataFragment<TicketsScanLayoutData>, NavigationLayoutAware {

    /**
     * Used when the framework recreates the fragment; argumentData then comes through
     * decodeArguments.
     */
    public constructor() : super(null)
    public constructor(layoutData: TicketsScanLayoutData) : super(layoutData)

    override val binding: TicketDetailBinding by viewBinding(TicketDetailBinding::inflate)

    /**
     * The provider is passed to the factory, and the ticket-scan assembly reads it with
     * params.get(0) to pick the view model's provider.
     */
    private val viewModel: TicketsScanViewModel by viewModels { AppHolder.app.resolve<ViewModelFactory>(Unit, argumentData.provider) }

    private val localizer: Localizer by lazy { AppHolder.app.resolve<Localizer>() }

    /**
     * Created with the fragment rather than the view, so the same adapter and its current list are
     * reattached to each new list view.
     */
    private val adapter = TicketsAdapter()

    override fun getRedirectionHash(): RedirectionHash = argumentData.redirectionHash

    override fun decodeArguments(encodedData: String): TicketsScanLayoutData =
        AppHolder.app.resolve<Json>().decodeFromString(TicketsScanLayoutData.serializer(), encodedData)

    /**
     * The toolbar receives home.title as it stands, while the title text below is translated.
     */
    override fun createNavigationHandler(): NavigationHandler = ToolbarNavigationHandler(
        this, binding.toolbar, ColorPalette.current.colorScheme(), TextStyles.current.topBarTextStyles, argumentData.home.title,
    )

    override fun trackScreenView() {
        AppHolder.app.reportMetrics(ScreenViewEvent(Screen.ticketScanMetric(argumentData.home.title)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleText.text = localizer.translateOrKey(argumentData.home.title)
        // The label shows whenever about is given, and the footer only when about also has text.
        binding.labelText.isVisible = argumentData.about != null
        binding.footerText.isVisible = argumentData.about?.text != null
        argumentData.about?.let { about ->
            binding.labelText.text = localizer.translateOrKey(about.title)
            binding.footerText.text = about.text?.let(localizer::translateOrKey)
        }
        binding.itemsList.layoutManager = LinearLayoutManager(requireContext())
        binding.itemsList.adapter = adapter
        // Added in code on every view creation; each inflation gives a new container, so each view
        // holds one button.
        binding.actionsContainer.addView(MaterialButton(requireContext()).apply {
            text = localizer.translateOrKey("ticketing.tickets.logout")
            // Runs on the fragment's lifecycleScope, not the view's; navigation follows only after
            // logout returns.
            setOnClickListener { lifecycleScope.launch { viewModel.logout(); navigateBackOrFinish() } }
        })
        viewLifecycleOwner.lifecycleScope.launch { viewModel.state.collect(::show) }
        // Skipped on restore, so a recreated view shows whatever state the view model already
        // holds instead of fetching again.
        if (savedInstanceState == null) viewModel.fetchTickets()
    }

    private fun show(state: TicketsScanState) {
        // True only for an Error whose throwable is an UnauthorizedException; every other state,
        // Success included, gives false.
        val loggedOut = (state as? TicketsScanState.Error)?.throwable is ProviderException.UnauthorizedException
        // The when needs no else branch, so Success and Error are the only states show can
        // receive.
        val message = when (state) {
            is TicketsScanState.Success -> argumentData.home.text
            is TicketsScanState.Error -> if (loggedOut) {
                // Each unauthorized Error shown starts a logout on the fragment's scope, which
                // keeps running even if the view is destroyed first.
                lifecycleScope.launch { viewModel.logout() }
                "ticketing.tickets.logged_out"
            } else "ticketing.tickets.failed"
        }
        // A Success without home text clears the subtitle; an error gives a key that is translated
        // here.
        binding.subtitleText.text = message?.let(localizer::translateOrKey)
        // Logged out, the cached tickets go with the log-out, however soon it runs.
        adapter.show(if (loggedOut) emptyList() else (state as? TicketsScanState.Success)?.tickets ?: viewModel.tickets)
    }

    /** One card per ticket: its names and its code, drawn as a barcode. */
    private class TicketsAdapter : RecyclerView.Adapter<TicketsAdapter.Holder>() {
        private var tickets: List<Ticket> = emptyList()

        class Holder(val binding: TicketBarcodeBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * Replaces the whole list and redraws every card, so no per-item diffing is done.
         */
        @android.annotation.SuppressLint("NotifyDataSetChanged")
        fun show(tickets: List<Ticket>) {
            this.tickets = tickets
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = tickets.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(TicketBarcodeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val ticket = tickets[position]
            holder.binding.ticketNameText.text = ticket.primaryTitle
            // The same qrCode is shown as text and as the barcode's value, so the two always
            // match.
            holder.binding.ticketCodeText.text = ticket.qrCode
            holder.binding.holderNameText.text = ticket.primarySubtitle
            // Visibility is set both ways because a recycled card may still carry the previous
            // ticket's visibility.
            holder.binding.holderNameText.isVisible = ticket.primarySubtitle != null
            holder.binding.statusText.text = ticket.secondaryTitle
            // The info card hides with no secondary title, e.g. a ticket whose status is null, and
            // shows for a "void" one.
            holder.binding.infoCard.isVisible = ticket.secondaryTitle != null
            holder.binding.barcodeView.value = ticket.qrCode
        }
    }
}
