/*
 * Shows the badge list screen. The view model's badge flow for the layout's URL fills a
 * RecyclerView, a progress indicator shows until the first emission, and a hint shows when the
 * list is empty. Loading errors are logged and turned into an empty list, so the same hint also
 * covers failures. Layout data arrives JSON-encoded and is decoded with the app's Json. The title
 * and the screen-view metric both use its analytics screen name.
 */
package com.allevan.thuzi.badges.ui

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
import com.allevan.core.metrics.ScreenInfo
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.ViewModelFactoryProvider
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.metrics.createScreenInfo
import com.allevan.interfacekit.navigation.layout.NavigationLayoutAware
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.ui.fragment.DataFragment
import com.allevan.interfacekit.ui.viewBinding
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.FragmentNavigationHandler
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.NavigationHandler
import com.allevan.thuzi.badges.BadgeViewData
import com.allevan.thuzi.badges.BadgesViewModel
import com.allevan.thuzi.badges.initializer.BadgesLayoutData
import com.allevan.ticketing.legacy.databinding.ListItemBinding
import com.allevan.ticketing.legacy.databinding.ListScreenBinding
import com.allevan.toolkit.app
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.warn
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * The attendee's badges in the server's order, unearned ones faded. When
 * they can't be had, the list is empty and says so.
 */
internal class ThuziBadgesFragment : DataFragment<BadgesLayoutData>, NavigationLayoutAware {

    /** Android recreates fragments through a no-argument constructor. */
    constructor() : super(null)

    constructor(layoutData: BadgesLayoutData) : super(layoutData)

    override val binding: ListScreenBinding by viewBinding(ListScreenBinding::inflate)

    /**
     * The view model is scoped to this fragment, and its factory is the one returned by invoking
     * ViewModelFactoryProvider(null).
     */
    private val viewModel: BadgesViewModel by viewModels { ViewModelFactoryProvider(null)() }

    override fun createNavigationHandler(): NavigationHandler =
        FragmentNavigationHandler(this, binding.backButton, binding.close, ColorPalette.current.colorScheme())

    override fun getRedirectionHash(): RedirectionHash = argumentData.redirectionHash

    /**
     * Turns the encoded argument string back into layout data; a malformed string makes
     * decodeFromString throw.
     */
    override fun decodeArguments(encodedData: String): BadgesLayoutData =
        app.resolve<Json>().decodeFromString(BadgesLayoutData.serializer(), encodedData)

    override fun trackScreenView() {
        app.reportMetrics(ScreenViewEvent(ScreenInfo.createScreenInfo(argumentData.analytics.screenName)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = argumentData.analytics.screenName
        binding.list.layoutManager = LinearLayoutManager(view.context)
        binding.progress.isVisible = true
        // The job is tied to the view lifecycle. It is cancelled when the view is destroyed, and a
        // recreated view starts a fresh load.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getBadges(argumentData.url)
                .catch { e ->
                    app.logger.warn("Badges could not be loaded", throwable = e)
                    // catch only sees errors from upstream. Emitting an empty list here lets the
                    // collector below hide the progress indicator and show the hint, so the
                    // spinner does not stay up forever.
                    emit(emptyList())
                }
                .collect { badges ->
                    binding.progress.isVisible = false
                    // A new adapter is built for each emission, so a later list replaces the
                    // earlier one entirely.
                    binding.list.adapter = BadgesAdapter(badges)
                    binding.emptyHint.isVisible = badges.isEmpty()
                    // The hint text is set on every emission, even while the hint is hidden.
                    binding.emptyHint.text = app.resolve<Localizer>().translateOrKey("thuzi.badges.empty")
                }
        }
    }

    /**
     * Read-only adapter over a list that never changes after construction, so it needs no change
     * notifications.
     */
    private class BadgesAdapter(private val badges: List<BadgeViewData>) : RecyclerView.Adapter<BadgesAdapter.Holder>() {
        class Holder(val row: ListItemBinding) : RecyclerView.ViewHolder(row.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = badges.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val badge = badges[position]
            holder.row.label.text = badge.name
            holder.row.text.text = badge.description
            holder.row.icon.setImageDrawable(badge.image)
            // Alpha is set in both branches because a recycled row keeps the alpha of the badge it
            // showed before.
            holder.row.root.alpha = if (badge.isEarned) 1f else UNEARNED_ALPHA
        }
    }

    private companion object {
        /**
         * Unearned rows are drawn at 40% opacity.
         */
        const val UNEARNED_ALPHA = 0.4f
    }
}
