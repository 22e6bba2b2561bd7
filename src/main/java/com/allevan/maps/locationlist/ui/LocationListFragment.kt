/*
 * Shows a list of locations in a RecyclerView with an optional filtering bar, a search action in
 * the toolbar and navigation when an item is tapped. Arguments are decoded into argumentData, and
 * onCreate restores any filtering saved earlier. The view model is created lazily on its first
 * use, and its factory reads that restored filtering then, so onCreate must run first.
 * onViewCreated builds the adapter, adds search, starts collecting items and attaches the adapter.
 * onSaveInstanceState writes the view model's filtering to the bundle that the next onCreate
 * reads.
 */
package com.allevan.maps.locationlist.ui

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
import com.allevan.core.data.decodeFromString
import com.allevan.core.data.putSerializedString
import com.allevan.core.localization.service.Localizer
import com.allevan.core.localization.service.translateOrDefault
import com.allevan.core.localization.service.translateOrKey
import com.allevan.core.metrics.ScreenInfo
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.color.ColorScheme
import com.allevan.interfacekit.color.DefaultColors
import com.allevan.interfacekit.filtering.FilteringHandler
import com.allevan.interfacekit.filtering.FilteringInfo
import com.allevan.interfacekit.links.resolver.LinkResolver
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.navigation.layout.NavigationLayoutAware
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.ui.DividerDecoration
import com.allevan.interfacekit.ui.ExcludingItemDecorator
import com.allevan.interfacekit.ui.ViewModelFactory
import com.allevan.interfacekit.ui.fragment.DataFragment
import com.allevan.interfacekit.ui.fragment.launchRepeatingJob
import com.allevan.interfacekit.ui.viewBinding
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.NavigationHandler
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.ToolbarNavigationHandler
import com.allevan.kiba_maps.R
import com.allevan.kiba_maps.databinding.LocationlistFragmentBinding
import com.allevan.maps.colors.MapColors
import com.allevan.maps.locationdetail.LocationDetailData
import com.allevan.maps.locationdetail.LocationDetailFeature
import com.allevan.maps.locationlist.LocationListLayoutData
import com.allevan.maps.locationlist.LocationListViewModel
import com.allevan.maps.metrics.locationsListMetric
import com.allevan.maps.textstyle.MapTextStyles
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.util.LinkedHashMap

internal class LocationListFragment : DataFragment<LocationListLayoutData>, NavigationLayoutAware {

    /**
     * The no-argument constructor passes null to DataFragment, as Android needs when it recreates
     * a fragment from saved state.
     */
    constructor() : super(null)
    constructor(locationListData: LocationListLayoutData) : super(locationListData)

    /**
     * This is set only in onCreate from the saved bundle. When it is present,
     * buildFilteringInfoMap prefers it over argumentData.filteringInfo.
     */
    private var savedFilteringInfo: FilteringInfo? = null

    /**
     * This is assigned in onViewCreated before collectLocationItems starts. Submissions on the
     * main thread therefore always find it initialised.
     */
    private lateinit var listAdapter: LocationListAdapter

    private val localizationService: Localizer by lazy { AppHolder.app.resolve<Localizer>() }

    private val router: RouteNavigator by lazy { AppHolder.app.resolve<RouteNavigator>() }
    /**
     * One decoration instance is shared by the adapter and by the ExcludingItemDecorator on the
     * RecyclerView. It has a 24dp horizontal padding.
     */
    private val itemDecoration by lazy { DividerDecoration(MapColors.current().dividerColor, false, drawableHorizontalPaddingDp = 24) }

    /**
     * The factory runs on the first access to viewModel, not at construction. It gets DEFAULT mode
     * plus the filter map built from restored or argument filtering.
     */
    private val viewModel by viewModels<LocationListViewModel> {
        AppHolder.app.resolve<ViewModelFactory>(Unit, FilteringHandler.Mode.DEFAULT, buildFilteringInfoMap())
    }

    override val binding: LocationlistFragmentBinding by viewBinding(LocationlistFragmentBinding::inflate)

    override fun getRedirectionHash(): RedirectionHash = argumentData.redirectionHash

    override fun getStatusBarStyle(): DefaultColors.StatusBar = MapColors.current().statusBarStyle

    internal val toolbarColor: ColorScheme
        get() = MapColors.current().colorScheme

    /**
     * The toolbar title is the translation of argumentData.title. It falls back to the translated
     * "maps.locations_list.title" key, and a missing title is passed as an empty string.
     */
    override fun createNavigationHandler(): NavigationHandler = ToolbarNavigationHandler(
        fragment = this,
        toolbar = binding.toolbar,
        colorScheme = toolbarColor,
        topBarTextStyle = MapTextStyles.current().topBar,
        title = localizationService.translateOrDefault(
            argumentData.title ?: "",
            localizationService.translateOrKey("maps.locations_list.title")
        )
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restore the filtering info saved by onSaveInstanceState, if any
        savedFilteringInfo = savedInstanceState?.getString(SAVED_FILTERING_KEY)?.let {
            KiboSerializable.decodeFromString<FilteringInfo>(it)
        }
    }

    /**
     * Locations items collection
     */
    fun collectLocationItems() {
        // The job runs while the view lifecycle is at least STARTED and is restarted each time it
        // reaches STARTED again. It collects on IO, so UI work is switched to Main below.
        viewLifecycleOwner.launchRepeatingJob(state = Lifecycle.State.STARTED, coroutineContext = Dispatchers.IO) {
            // collectLatest cancels handling of an older list when a newer one arrives. Only the
            // latest items reach the adapter and the filtering bar.
            viewModel.locationItems(argumentData.displayImages).collectLatest { items ->
                withContext(Dispatchers.Main) {
                    // Update the adapter with the generated data
                    listAdapter.submitList(items)

                    // Setup the filtering bar, if it wasn't marked as ready yet
                    viewModel
                        .filteringBar(
                            owner = this@LocationListFragment,
                            screenName = argumentData.analytics.screenName
                        )
                        ?.let { filterInfo ->
                            with(binding.filteringBar) {
                                // The bar and both dividers are revealed and coloured only on the
                                // first emission that yields filter info. Later emissions just
                                // refresh the bar's content through setFilteringBar.
                                if (!isVisible) {
                                    isVisible = true
                                    val theme = MapColors.current().filterBarStyle
                                    binding.bottomDivider.apply {
                                        isVisible = true
                                        setBackgroundColor(theme.borderColor)
                                    }
                                    binding.topDivider.apply {
                                        isVisible = true
                                        setBackgroundColor(theme.borderColor)
                                    }
                                }
                                setFilteringBar(filterInfo)
                            }
                        }
                }
            }
        }
    }

    /**
     * [FilteringInfo] instances collection for the fragment's filtering handler
     *
     * @return the [FilteringInfo] instances per the [FilteringHandler.Mode] they are meant to be used with
     */
    private fun buildFilteringInfoMap(): Map<FilteringHandler.Mode, FilteringInfo> {
        // The map holds at most one entry, under DEFAULT. It stays empty when neither the restored
        // nor the argument filtering info exists.
        val map = LinkedHashMap<FilteringHandler.Mode, FilteringInfo>()
        // Use domain filtering info, if any
        (savedFilteringInfo ?: argumentData.filteringInfo)?.let {
            map[FilteringHandler.Mode.DEFAULT] = it
        }
        return map
    }

    /**
     * Opens the feature resolved from the layout link, or the [LocationDetailFeature], for the tapped [LocationListItem.LocationItem]
     */
    private fun onLocationTap(locationItem: LocationListItem.LocationItem) {
        // The link may take the tapped location as {#/locationId}; an unresolvable link falls back
        // to the built-in location detail feature.
        val resolvedFeatureInfo = AppHolder.app.resolve<LinkResolver>().resolveFeatureInfo(argumentData.link, mapOf("locationId" to locationItem.locationId))
            ?: FeatureInfo(LocationDetailFeature.key)

        // For the built-in detail feature, the params become the serialized LocationDetailData
        // built from the tapped id and this screen's name. The string is parsed into a
        // JsonElement. Any other resolved feature is pushed unchanged.
        router.navigate(
            Route.Push(
                feature = if (resolvedFeatureInfo.key == LocationDetailFeature.key) {
                    resolvedFeatureInfo.withParams(
                        Json.parseToJsonElement(LocationDetailData(
                            locationId = locationItem.locationId,
                            analytics = LocationDetailData.Analytics(
                                screenName = argumentData.analytics.screenName
                            )
                        ).toSerializedString())
                    )
                } else {
                    resolvedFeatureInfo
                }
            ),
            this
        )
    }

    /**
     * The layout data arrives as a serialized string and is decoded with the same serializer used
     * for saved filtering.
     */
    override fun decodeArguments(encodedData: String): LocationListLayoutData =
        KiboSerializable.decodeFromString<LocationListLayoutData>(encodedData)

    /**
     * Adds a search button in the top bar that opens the link provided in the [LocationListLayoutData.search].
     */
    private fun setupSearchAction() {
        argumentData.search?.let { searchData ->
            val searchDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_search)

            // The drawable resource id also serves as the menu item id. The item exists only when
            // argumentData.search is non-null.
            binding.toolbar.menu.add(0, R.drawable.ic_search, 0, null).setIcon(searchDrawable).apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                // Returning true marks the click as handled after the search link is resolved
                // against this fragment.
                setOnMenuItemClickListener { router.resolveRouteLink(searchData.link, this@LocationListFragment); true }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // This runs on every start, so returning to the screen reports another screen view with
        // the same screen name.
        AppHolder.app.reportMetrics(
            ScreenViewEvent(
                ScreenInfo.locationsListMetric(argumentData.analytics.screenName)
            )
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The view model's current filtering is stored under SAVED_FILTERING_KEY. This is the
        // value onCreate decodes into savedFilteringInfo after recreation.
        outState.putSerializedString(SAVED_FILTERING_KEY, viewModel.serializedFilteringInfo())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // PREVENT_WHEN_EMPTY holds back scroll-position restoration until the adapter has items. A
        // restored position is not lost while the first list is still loading.
        listAdapter = LocationListAdapter(
            itemClickCallback = ::onLocationTap,
            navigationLayout = this,
            screenName = argumentData.analytics.screenName,
            dividerDecoration = itemDecoration
        ).apply { stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY }

        // The search item and the collection start before the adapter is attached. Items are
        // delivered later on Main, by which time the RecyclerView already has its adapter.
        setupSearchAction()
        collectLocationItems()

        with(binding.recyclerView) {
            setBackgroundColor(MapColors.current().backgroundColor)
            // Wrapping the shared divider in ExcludingItemDecorator controls which rows receive
            // the divider.
            addItemDecoration(ExcludingItemDecorator(itemDecoration))
            adapter = listAdapter
        }
    }

    private companion object {
        /**
         * The same key is used for writing in onSaveInstanceState and reading in onCreate, so the
         * two must stay in step.
         */
        private const val SAVED_FILTERING_KEY = "SAVED_FILTERING_KEY"
    }
}
