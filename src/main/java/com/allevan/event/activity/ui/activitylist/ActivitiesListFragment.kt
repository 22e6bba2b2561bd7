/*
 * Shows a list of activities from ActivitiesListViewModel, with an optional filtering bar, a
 * favorites-only toggle, a search button and an empty page. Layout data comes from JSON-encoded
 * arguments. A filtering saved in the state bundle is decoded in onCreate before the view model is
 * first touched, because the view model factory reads that saved filtering. Once the view exists,
 * the item flow is collected while the view lifecycle is STARTED. Each emitted list is submitted
 * to the adapter, shows or hides the empty page and refreshes the filtering bar. The view model's
 * current filtering is written back to the bundle in onSaveInstanceState.
 */
package com.allevan.event.activity.ui.activitylist

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.allevan.core.data.KiboSerializable
import com.allevan.core.data.putKiboEncoded
import com.allevan.core.localization.service.Localizer
import com.allevan.core.localization.service.translateOrKey
import com.allevan.core.metrics.ScreenInfo
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.services.reportMetrics
import com.allevan.event.R
import com.allevan.event.activity.toFavoriteIcons
import com.allevan.event.activity.viewmodel.ActivitiesListViewModel
import com.allevan.event.colors.EventColors
import com.allevan.event.databinding.ScheduleListBinding
import com.allevan.event.metrics.activityListTag
import com.allevan.event.textstyle.EventTextStyles
import com.allevan.interfacekit.color.DefaultColors
import com.allevan.interfacekit.filtering.FilteringHandler.Mode
import com.allevan.interfacekit.filtering.FilteringHandler.Mode.DEFAULT
import com.allevan.interfacekit.filtering.FilteringHandler.Mode.MY_FAVORITES
import com.allevan.interfacekit.filtering.FilteringInfo
import com.allevan.interfacekit.filtering.filteringbar.ui.FilteringBar
import com.allevan.interfacekit.filtering.filteringbar.ui.FilteringBarToggle
import com.allevan.interfacekit.navigation.layout.NavigationLayoutAware
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.ui.DecoratorBase
import com.allevan.interfacekit.ui.ExcludingItemDecorator
import com.allevan.interfacekit.ui.ViewModelFactory
import com.allevan.interfacekit.ui.fragment.DataFragment
import com.allevan.interfacekit.ui.fragment.launchRepeatingJob
import com.allevan.interfacekit.ui.setImageFrom
import com.allevan.interfacekit.ui.viewBinding
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.NavigationHandler
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.ToolbarNavigationHandler
import com.allevan.toolkit.app
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.logError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class ActivitiesListFragment :
    DataFragment<ActivitiesListLayoutData>,
    NavigationLayoutAware {

    constructor() : super(null)

    constructor(activitiesListData: ActivitiesListLayoutData) : super(activitiesListData)

    private val localizationService: Localizer by lazy {
        app.resolve<Localizer>()
    }

    private val routeNavigator: RouteNavigator by lazy {
        app.resolve<RouteNavigator>()
    }

    /**
     * The factory lambda runs on first access, so savedFiltering must already be set by then;
     * onCreate ensures this. It passes Unit plus two arguments: the saved mode, or DEFAULT when
     * nothing was restored, and the mode-to-filtering map from buildFilteringMap.
     */
    private val viewModel: ActivitiesListViewModel by viewModels<ActivitiesListViewModel>(
        factoryProducer = {
            app.resolve<ViewModelFactory>(
                Unit,
                *listOf(
                    savedFiltering?.mode ?: DEFAULT,
                    buildFilteringMap()
                ).toTypedArray()
            )
        }
    )

    override val binding by viewBinding(ScheduleListBinding::inflate)

    /**
     * The divider is a 1x1 drawable in the cardList color, inset 24dp horizontally. Being lazy, it
     * reads EventColors.current only on first use, in onViewCreated.
     */
    private val listStyle: DecoratorBase.DecoratorInfos by lazy {
        val divider = GradientDrawable().apply { setColor(EventColors.current.cardList); setSize(1, 1) }
        DecoratorBase.DecoratorInfos(divider, false, drawableHorizontalPaddingDp = 24)
    }

    private lateinit var listAdapter: ActivitiesListAdapter
    /**
     * Stays null on a fresh start and is set only in onCreate from a restored bundle. It drives
     * the view model's initial mode, the filtering map, the toggle's initial state and the mode
     * reapplied in onViewCreated.
     */
    private var savedFiltering: ActivitiesListViewModel.SavedFiltering? = null

    override fun getRedirectionHash(): RedirectionHash {
        return argumentData.redirectionHash
    }

    override fun createNavigationHandler(): NavigationHandler {
        return ToolbarNavigationHandler(
            fragment = this,
            toolbar = binding.toolbar,
            colorScheme = EventColors.current.navigation,
            topBarTextStyle = EventTextStyles.current.navigation,
            title = translateOrKey(localizationService, argumentData.title ?: "event.activities.title")
        )
    }

    override fun getStatusBarStyle(): DefaultColors.StatusBar {
        return EventColors.current.statusBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key yields null. A malformed string is logged and rethrown, so a bad bundle
        // fails creation instead of falling back to DEFAULT.
        savedFiltering = savedInstanceState?.getString(SAVED_FILTERING_KEY)?.let { encoded ->
            val json = app.resolve<Json>()
            try {
                json.decodeFromString<ActivitiesListViewModel.SavedFiltering?>(encoded)
            } catch (e: SerializationException) {
                app.logger.logError("String decoding of ${KiboSerializable.javaClass} went wrong: ${e.message}")
                throw e
            }
        }
        // Creates the view model early
        viewModel
    }

    /**
     * Later puts overwrite earlier ones for the same key. For example, arguments giving DEFAULT→A
     * and MY_FAVORITES→B, plus a saved filtering (MY_FAVORITES, C), produce {DEFAULT: A,
     * MY_FAVORITES: C}.
     */
    private fun buildFilteringMap(): Map<Mode, FilteringInfo> = buildMap {
        argumentData.filteringInfo?.let { put(DEFAULT, it) }
        argumentData.favoriteConfig?.filtering?.let { put(MY_FAVORITES, it) }

        savedFiltering?.let { put(it.mode, it.filteringInfo) }
    }

    /**
     * Like the saved-filtering decoding, this logs and rethrows on malformed JSON rather than
     * returning a fallback.
     */
    override fun decodeArguments(encodedData: String): ActivitiesListLayoutData {
        val json = app.resolve<Json>()
        try {
            return json.decodeFromString<ActivitiesListLayoutData>(encodedData)
        } catch (e: SerializationException) {
            app.logger.logError("String decoding of ${KiboSerializable.javaClass} went wrong: ${e.message}")
            throw e
        }
    }

    /**
     * Adds no toggle when either favoriteConfig or its filteringButton is absent; the first-toggle
     * lookup in setupFilteringBar then finds nothing.
     */
    private fun setupFavoritesFilter(filteringBar: FilteringBar) {
        val favoriteConfigs = argumentData.favoriteConfig ?: return
        val filteringButton = favoriteConfigs.filteringButton ?: return
        val unselectedStyle = FilteringBarToggle.Data.Untoggled(
            title = translateOrKey(localizationService, filteringButton.unselected.title),
            image = null,
            contentDescription = filteringButton.unselected.accessibilityLabel,
        )
        val selectedStyle = FilteringBarToggle.Data.Toggled(
            title = translateOrKey(localizationService, filteringButton.selected.title),
            image = null,
            contentDescription = filteringButton.selected.accessibilityLabel,
        )
        val filtering = viewModel.currentSavedFiltering()
        // Starts toggled when the view model already filters to MY_FAVORITES, or when nothing was
        // restored and activeOnLoad is set. A restored non-favorites state therefore overrides
        // activeOnLoad.
        filteringBar.addToggle(
            toggled = filtering?.mode == MY_FAVORITES || (savedFiltering == null && favoriteConfigs.activeOnLoad),
            toggleToggledData = selectedStyle,
            toggleOnData = unselectedStyle,
            onToggle = { viewModel.setFavoritesOnly(it) }
        )
    }

    /**
     * Runs on every list emission. Setting isVisible to true makes the divider, elevation and
     * toggle setup run only on the first call, while setFilteringBar is re-applied each time.
     */
    private fun setupFilteringBar() = with(binding.filteringBar) {
        if (isVisible.not()) {
            val activityScreenStyle = EventColors.current.filteringBar
            // With elevation at zero the toolbar casts no shadow, and the header and footer
            // dividers shown below mark the bar's edges instead.
            binding.toolbar.elevation = 0f
            binding.footerDivider.apply {
                isVisible = true
                setBackgroundColor(activityScreenStyle.separator)
            }
            binding.headerDivider.apply {
                isVisible = true
                setBackgroundColor(activityScreenStyle.separator)
            }
            isVisible = true
            setupFavoritesFilter(this)
            // A favorites-only toggle on load applies at once.
            toggles.firstOrNull()?.let { viewModel.setFavoritesOnly(it.isSelected) }
        }
        setFilteringBar(
            viewModel.filteringState(
                behaviorHost = this@ActivitiesListFragment,
                id = argumentData.tracking.id
            )
        )
    }

    /**
     * Does nothing without search data. The drawable resource id doubles as the menu item id. The
     * click handler returns true so the click counts as handled after routing to the search URL.
     */
    private fun setupSearchButton() {
        val searchData = argumentData.search ?: return
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_search).let {
            binding.toolbar.menu.add(0, R.drawable.ic_search, 0, null).setIcon(it).apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                setOnMenuItemClickListener {
                    routeNavigator.resolveRouteLink(searchData.url, this@ActivitiesListFragment)
                    true
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on each resume, so returning to the screen reports another view under the same
        // tracking id.
        app reportMetrics ScreenViewEvent(ScreenInfo.activityListTag(argumentData.tracking.id))
    }

    private fun showEmptyPage(visible: Boolean) {
        // Without an emptyPage config this returns early and the group's visibility is never
        // changed. Otherwise the image, texts and styles are re-applied on every call, even when
        // hiding.
        val emptyPage = argumentData.favoriteConfig?.emptyPage ?: return
        with(binding) {
            val colors = EventColors.current.emptyPage
            val textStyles = EventTextStyles.current.emptyPage
            group.isVisible = visible
            icon.setImageFrom(
                emptyPage.image,
                viewLifecycleOwner.lifecycleScope,
                true
            )
            titleText.text = translateOrKey(localizationService, emptyPage.title)
            titleText.setTextColor(colors.title)
            titleText.applyTextViewFont(textStyles.title)
            subtitleText.text = translateOrKey(localizationService, emptyPage.subtitle)
            subtitleText.setTextColor(colors.subtitle)
            subtitleText.applyTextViewFont(textStyles.subtitle)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Writes nothing when the view model has no current filtering, so the next onCreate
        // restores null.
        viewModel.currentSavedFiltering()?.let {
            outState.putKiboEncoded(SAVED_FILTERING_KEY, it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSearchButton()

        listAdapter = ActivitiesListAdapter(
            fragment = this,
            displayImages = argumentData.displayImages,
            favoriteIcons = argumentData.favoriteEditing?.toFavoriteIcons(),
            onItemClicked = ::openActivityDetails
        ).apply { stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY }

        with(binding) {
            root.setBackgroundColor(EventColors.current.background)
            recyclerView.apply {
                adapter = this@ActivitiesListFragment.listAdapter
                // Disabling the item animator makes list updates redraw without change animations.
                itemAnimator = null
                addItemDecoration(ExcludingItemDecorator(listStyle))
            }
        }

        viewLifecycleOwner.launchRepeatingJob(Lifecycle.State.STARTED) {
            // flowOn moves only the upstream item computation to Dispatchers.Default; collection
            // and UI updates stay on the collector's context. collectLatest cancels an unfinished
            // block when a newer list arrives.
            viewModel.items(argumentData.sort)
                .flowOn(Dispatchers.Default)
                .collectLatest {
                    listAdapter.submitList(it)

                    showEmptyPage(it.isEmpty())
                    setupFilteringBar()
                }
        }

        // Reapplies the restored mode after collection is set up: true only for MY_FAVORITES,
        // false for any other saved mode.
        savedFiltering?.let { viewModel.setFavoritesOnly(it.mode == MY_FAVORITES) }
    }

    private fun openActivityDetails(item: ActivitiesListItem.CardItem) {
        // Opens the configured detail route and passes the card's itemId, as a string, under the
        // activityId parameter.
        routeNavigator.resolveRouteLink(
            argumentData.route,
            this,
            mapOf("activityId" to item.itemId.toString())
        )
    }

    private companion object {
        /**
         * Bundle key for the encoded SavedFiltering, used by both onSaveInstanceState and
         * onCreate.
         */
        const val SAVED_FILTERING_KEY = "SAVED_FILTERING_KEY"
    }
}
