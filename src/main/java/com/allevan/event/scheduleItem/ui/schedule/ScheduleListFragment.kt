/*
 * Shows an event's schedule as either a scrolling list or a timeline, with a date picker, a
 * filtering bar of toggles and an optional search button. The view model supplies schedule items
 * and picker dates. Each list update refills the adapter and the timeline, and each date update
 * picks the selected day. Both feed a single VisibilityState flow, and one collector turns it into
 * view visibility and empty-state text. Filtering info, the timeline toggle and the my-schedule
 * flag go into the saved state. They are read back in onCreate and onViewCreated before the
 * collectors start, so restored values are the first ones the collectors see.
 */
package com.allevan.event.scheduleItem.ui.schedule

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.allevan.core.data.KiboSerializable
import com.allevan.core.data.putKiboSerializable
import com.allevan.core.localization.service.Localizer
import com.allevan.core.localization.service.translateOrDefault
import com.allevan.core.localization.service.translateOrKey
import com.allevan.core.metrics.ScreenInfo
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.services.reportMetrics
import com.allevan.core.timezone.TimezoneProvider
import com.allevan.event.R
import com.allevan.event.colors.EventColors
import com.allevan.event.databinding.ScheduleBinding as ScheduleFragmentBinding
import com.allevan.event.metrics.scheduleScreen
import com.allevan.event.reminders.ui.RemindersPresenter
import com.allevan.event.scheduleItem.ui.datepicker.DateChangeListener
import com.allevan.event.scheduleItem.ui.datepicker.screenViewedDaySelected
import com.allevan.event.scheduleItem.ui.scheduleItemRemindersCancelled
import com.allevan.event.scheduleItem.ui.scheduleItemRemindersCreated
import com.allevan.event.scheduleItem.ui.timeline.TimelineEvent
import com.allevan.event.scheduleItem.ui.timeline.TimelineItem
import com.allevan.event.scheduleItem.ui.utils.ScheduleTimeCalculator
import com.allevan.event.scheduleItem.viewmodel.ScheduleListItem
import com.allevan.event.scheduleItem.viewmodel.ScheduleListViewModel
import com.allevan.event.textstyle.EventTextStyles
import com.allevan.interfacekit.color.DefaultColors
import com.allevan.interfacekit.favorites.FavoritesRepository
import com.allevan.interfacekit.filtering.FilteringHandler
import com.allevan.interfacekit.filtering.FilteringInfo
import com.allevan.interfacekit.filtering.filteringbar.FilteringBarData
import com.allevan.interfacekit.filtering.filteringbar.ui.FilteringBarToggle
import com.allevan.interfacekit.navigation.layout.NavigationLayoutAware
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.ui.VerticalSpacingDecoration
import com.allevan.interfacekit.ui.dpToPx
import com.allevan.interfacekit.ui.fragment.DataFragment
import com.allevan.interfacekit.ui.viewBinding
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.NavigationHandler
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.ToolbarNavigationHandler
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Parameters
import com.allevan.toolkit.di.resolver.unwrap
import com.allevan.toolkit.logging.error
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class ScheduleListFragment : DataFragment<ScheduleLayoutData>, NavigationLayoutAware,
    DateChangeListener {

    /**
     * Android re-creates fragments through a no-argument constructor, so this one must exist; it
     * passes null to DataFragment instead of layout data.
     */
    constructor() : super(null)

    constructor(scheduleData: ScheduleLayoutData) : super(scheduleData)

    /**
     * Holds mutable vars, but updateVisibilityState always builds a new instance, because changing
     * a field in place would not make the StateFlow emit; a new instance equal to the current one
     * is also skipped by StateFlow.
     */
    private data class VisibilityState(
        var hasTimelineItems: Boolean,
        var hasScheduleDates: Boolean,
        var timelineToggled: Boolean
    )

    /**
     * Read again on every access, so each use sees whatever DataFragment currently holds as
     * argument data.
     */
    private val scheduleData: ScheduleLayoutData get() = argumentData

    override fun getRedirectionHash(): RedirectionHash = scheduleData.hash

    private val colorScheme: EventColors.Screen by lazy { EventColors.current }
    /**
     * Each service is resolved from the app container on first use and cast from the unwrapped
     * result; the favorites repository is looked up with the "MySchedule" qualifier.
     */
    private val localizationService: Localizer by lazy {
        unwrap(AppHolder.app.resolve(Localizer::class, Unit, Parameters())) as Localizer
    }
    private val favorites: FavoritesRepository by lazy {
        unwrap(AppHolder.app.resolve(FavoritesRepository::class, "MySchedule", Parameters())) as FavoritesRepository
    }
    private val timezone: TimezoneProvider by lazy {
        unwrap(AppHolder.app.resolve(TimezoneProvider::class, Unit, Parameters())) as TimezoneProvider
    }
    private val reminders: RemindersPresenter by lazy {
        unwrap(AppHolder.app.resolve(RemindersPresenter::class, Unit, Parameters())) as RemindersPresenter
    }
    private val navigationRoute: RouteNavigator by lazy {
        unwrap(AppHolder.app.resolve(RouteNavigator::class, Unit, Parameters())) as RouteNavigator
    }

    /**
     * The factory runs only when the view model is first created, which is why onCreate must set
     * filteringInfo before anything touches viewModel; the first access comes in onViewCreated.
     */
    private val viewModel: ScheduleListViewModel by viewModels(
        factoryProducer = ViewModelFactoryProvider { listOf(FilteringHandler.Mode.DEFAULT, buildFilteringInfoMap()) }
    )

    override val binding: ScheduleFragmentBinding by viewBinding(ScheduleFragmentBinding::inflate)

    /**
     * Assigned in onViewCreated, so onDateChanged and the collectors need the view to exist first.
     */
    private lateinit var listAdapter: ScheduleListAdapter

    /**
     * Filters restored from saved state; when null, buildFilteringInfoMap falls back to the
     * layout's default filtering.
     */
    private var filteringInfo: FilteringInfo? = null

    /**
     * Starts with hasScheduleDates true, so until the first picker data arrives the list is shown
     * rather than the empty view.
     */
    private val visibilityState = MutableStateFlow(
        VisibilityState(
            hasTimelineItems = false,
            hasScheduleDates = true,
            timelineToggled = false
        )
    )

    /**
     * The one-shot observer is registered before the selected date changes, so it catches the
     * insertions caused by the new day. It then removes itself, but it stays registered until some
     * insertion happens.
     */
    override fun onDateChanged(pickedDate: ZonedDateTime) {
        postDatePicked(pickedDate)
        // Scroll back to the top once the items of the new date are inserted
        listAdapter
            .registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    binding.recyclerView.scrollToPosition(0)
                    listAdapter.unregisterAdapterDataObserver(this)
                }
            })
        viewModel.selectedDateFlow.value = pickedDate
    }

    /**
     * The toolbar title uses the layout's own title key, or event.schedule.title when the layout
     * gives none.
     */
    override fun createNavigationHandler(): NavigationHandler {
        return ToolbarNavigationHandler(
            fragment = this,
            toolbar = binding.toolbar,
            colorScheme = colorScheme.navigation,
            topBarTextStyle = EventTextStyles.current.navigation,
            title = localizationService.translateOrKey(
                scheduleData.title ?: "event.schedule.title"
            ),
        )
    }

    override val statusBarColors: DefaultColors.StatusBar
        get() = colorScheme.statusBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A stored filter string that fails to decode is logged and rethrown, so creation fails
        // rather than silently dropping the filters.
        val filteringInfo = savedInstanceState?.getString(SAVED_FILTERING_KEY)?.let { string ->
            val json = unwrap(AppHolder.app.resolve(Json::class, Unit, Parameters())) as Json
            try {
                json.decodeFromString<FilteringInfo?>(string)
            } catch (exception: SerializationException) {
                AppHolder.app.logger.error(
                    "String decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${exception.message}"
                )
                throw exception
            }
        }
        this.filteringInfo = filteringInfo

        // Bundle.getBoolean never returns null, so the default only applies on a fresh start. It
        // turns the timeline on when defaultUI is "timeline" and timeline config exists. The
        // in-place change emits nothing, which is harmless here because no collector runs yet.
        visibilityState.value.timelineToggled =
            savedInstanceState?.getBoolean(SAVED_TIMELINE_TOGGLE_KEY)
                ?: (scheduleData.defaultUI == "timeline" && scheduleData.timeline != null)
    }

    /**
     * Both collectors restart each time the view reaches STARTED. Writing the calculated date back
     * into selectedDateFlow also drives the first collector, which moves the picker selection.
     */
    private fun collectDateData(): Job {
        return viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.selectedDateFlow.collect { selectedDate -> binding.datePicker.setSelectedDate(selectedDate) } }
                // The picker shows the days of the items in view; the selection stays on its day
                // while that day is still there.
                viewModel.datePickerData.collect { dates ->
                    updateVisibilityState(hasScheduleDates = dates.isNotEmpty())
                    // The current selection is passed in so the calculator can keep the same day
                    // when the new date list still contains it.
                    val selected = ScheduleTimeCalculator.calculate(dates, viewModel.selectedDateFlow.value)
                    binding.datePicker.setDates(dates, selected)
                    viewModel.selectedDateFlow.value = selected
                }
            }
        }
    }

    /**
     * Runs for the whole view lifetime rather than only while started. Index 0 is where
     * setupFilterBar puts the my-schedule toggle when showMySchedule is set.
     */
    private fun collectMyScheduleSelection(): Job {
        return viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            viewModel.showMyScheduleOnlyFlow.collectLatest { myScheduleSelected ->
                binding.filteringBar.toggles.getOrNull(0)?.isSelected = myScheduleSelected
            }
        }
    }

    /**
     * The index skips the my-schedule toggle when that one was added first. A null icon is
     * filtered out, so the toggle keeps its last icon.
     */
    private fun collectRemindersIcon(): Job {
        return viewLifecycleOwner.lifecycleScope.launch {
            viewModel.remindersIcon.filterNotNull().collectLatest {
                val toggleIndex = if (scheduleData.showMySchedule) 1 else 0
                binding.filteringBar.toggles.getOrNull(toggleIndex)?.setCompoundDrawablesRelativeWithIntrinsicBounds(it, null, null, null)
            }
        }
    }

    /**
     * Each emission refreshes both the list and the timeline, whichever is visible. Only schedule
     * items with a start date become timeline events; for example, three items with one lacking a
     * start date give two events, and hasTimelineItems becomes true.
     */
    private fun collectScheduleViewData(): Job {
        return viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getScheduleViewData(scheduleData.collections).collect { items ->
                    listAdapter.submitList(items)
                    val events = items.filterIsInstance<ScheduleListItem.ScheduleItem>().mapNotNull { it.toTimelineEvent() }
                    binding.timeline.setEvents(events)
                    updateVisibilityState(hasTimelineItems = events.isNotEmpty())
                }
            }
        }
    }

    /**
     * For example, with the timeline toggled on, hasTimelineItems false and hasScheduleDates true,
     * showContent is false. The empty view shows, the list and timeline hide, and the date picker
     * stays visible.
     */
    private fun collectVisibilityState(): Job {
        return viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                visibilityState.collect { state ->
                    updateEmptyView(state.timelineToggled)
                    // The list and the timeline are mutually exclusive; at most one is visible, and
                    // the empty view shows when the one toggled has nothing.
                    val showContent = if (state.timelineToggled) state.hasTimelineItems else state.hasScheduleDates
                    binding.datePicker.isVisible = state.hasScheduleDates
                    binding.emptyView.isVisible = !showContent
                    binding.recyclerView.isVisible = showContent && !state.timelineToggled
                    binding.timeline.isVisible = showContent && state.timelineToggled
                }
            }
        }
    }

    /**
     * Same decoding path as the saved filters: a SerializationException is logged and rethrown to
     * the caller.
     */
    override fun decodeArguments(encodedData: String): ScheduleLayoutData {
        val json = unwrap(AppHolder.app.resolve(Json::class, Unit, Parameters())) as Json
        return try {
            json.decodeFromString<ScheduleLayoutData>(encodedData)
        } catch (exception: SerializationException) {
            AppHolder.app.logger.error(
                "String decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${exception.message}"
            )
            throw exception
        }
    }

    /**
     * Reported on every resume, so returning from another screen counts as a new screen view.
     */
    override fun onResume() {
        super.onResume()
        AppHolder.app.reportMetrics(
            ScreenViewEvent(
                ScreenInfo.scheduleScreen(scheduleData.analytics.screenName)
            ),
        )
    }

    /**
     * Stores the view model's current filters rather than the fragment field, so filters the user
     * changed survive re-creation. The keys match the reads in onCreate and onViewCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putKiboSerializable(SAVED_FILTERING_KEY, viewModel.filteringInfo)
        outState.putBoolean(SAVED_TIMELINE_TOGGLE_KEY, visibilityState.value.timelineToggled)
        outState.putBoolean(SAVED_MY_SCHEDULE_KEY, viewModel.showMyScheduleOnlyFlow.value)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        listAdapter = ScheduleListAdapter(
            ::toggleItemSelection,
            ::openItem,
            lifecycleScope,
            scheduleData.myScheduleEditing,
            scheduleData.defaultUI,
            this,
            scheduleData.analytics.screenName
        ).apply {
            // Holds back scroll-position restoration until the adapter has items, so a restored
            // position is not lost on the first empty list.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        // Restored here, before the collectors start, so the first my-schedule emission already
        // carries the saved value.
        if (savedInstanceState != null) {
            viewModel.showMyScheduleOnlyFlow.value =
                savedInstanceState.getBoolean(SAVED_MY_SCHEDULE_KEY)
        }

        val binding = binding

        view.setBackgroundColor(colorScheme.background)

        binding.spacer.setBackgroundColor(colorScheme.divider.background)
        binding.divider.setBackgroundColor(colorScheme.divider.border)

        binding.recyclerView.adapter = listAdapter
        // With no item animator, each submitted list is drawn at once, with no change animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.addItemDecoration(
            VerticalSpacingDecoration(
                spacing = 16.dpToPx(),
                horizontalPadding = 8.dpToPx(),
            )
        )

        binding.datePicker.setDateChangeListener(this)
        setupSearchToolbar()

        // Toggles

        val showFilter = buildFilteringBar() != null
                || scheduleData.showMySchedule
                || scheduleData.timeline?.displayToggle == true

        // The bar is shown when it has filters, a my-schedule toggle or a timeline toggle;
        // otherwise it is hidden entirely.
        if (showFilter) {
            setupFilterBar()
        } else {
            this.binding.filteringBar.isGone = true
        }

        setupTimeline()
        // Collectors start last because they write to the adapter, the timeline and the filter-bar
        // toggles set up above.
        collectDateData()
        collectScheduleViewData()
        collectMyScheduleSelection()
        collectRemindersIcon()
        collectVisibilityState()
    }

    private fun setupTimeline() {
        // Without timeline config the timeline view is left unconfigured; it can still become
        // visible through visibilityState.
        val timelineData = scheduleData.timeline ?: return

        // Resolves a tapped timeline entry back to its list item by itemId; when the current items
        // hold no match, the tap is ignored.
        val onTap: (
            item: TimelineItem,
            listener: (ScheduleListItem.ScheduleItem) -> Unit
        ) -> Unit = { selectedItem, callback ->
            val item =
                viewModel.items.find { it is ScheduleListItem.ScheduleItem && it.itemId == selectedItem.itemId }
            if (item != null) callback(item as ScheduleListItem.ScheduleItem)
        }

        binding.timeline.configure(
            displayInfo = colorScheme.timeline,
            preferredTimeRatio = timelineData.preferredTimeToWidthRatio,
            defaultDuration = timelineData.defaultDuration,
            myScheduleEditingInfo = scheduleData.myScheduleEditing,
            onItemClick = { item -> onTap(item, ::openItem) },
            onItemLongClick = { item -> onTap(item, ::toggleItemSelection) },
            timezone = viewModel.timezoneProvider,
            coroutineScope = viewLifecycleOwner.lifecycleScope,
        )
    }

    /**
     * Flips the item's membership in the favorites. Adding also applies the tap reminder settings,
     * and either branch yields the metric event reported at the end.
     */
    private fun toggleItemSelection(item: ScheduleListItem.ScheduleItem) {
        val reportAction = if (favorites.ids.contains(item.itemId)) {
            favorites.remove(item)

            scheduleItemRemindersCancelled(scheduleData.analytics.screenName, item.itemId, item.name)
        } else {
            favorites.add(item)

            reminders.applyReminders(
                scheduleData.reminders?.onTap,
                this@ScheduleListFragment
            )
            scheduleItemRemindersCreated(scheduleData.analytics.screenName, item.itemId, item.name)
        }
        AppHolder.app.reportMetrics(reportAction)
    }

    private fun openItem(item: ScheduleListItem.ScheduleItem) {
        navigateToItem(item)
    }

    /**
     * Opens the layout's item route, passing the item id as the scheduleItemId parameter.
     */
    private fun navigateToItem(item: ScheduleListItem.ScheduleItem) {
        navigationRoute.resolveRouteLink(
            scheduleData.onScheduleItemTap,
            this,
            mapOf(
                "scheduleItemId" to item.itemId.toString(),
            )
        )
    }

    /**
     * Generates a map of [FilteringHandler.Mode] and [FilteringInfo] for use with the [FilteringHandler].
     * @return the map to be passed to the [FilteringHandler].
     */
    private fun buildFilteringInfoMap(): Map<FilteringHandler.Mode, FilteringInfo> {
        // Saved filters take precedence over the layout default; when both are null the map is
        // empty.
        val map = LinkedHashMap<FilteringHandler.Mode, FilteringInfo>()
        (filteringInfo ?: scheduleData.filtering)?.let {
            map[FilteringHandler.Mode.DEFAULT] = it
        }
        return map
    }

    /**
     * Creates a filtering bar for the user.
     * @return the filtering bar to be added to the view, or null when it has no filters.
     */
    private fun buildFilteringBar(): FilteringBarData? {
        // An empty bar is returned as null, so callers can treat "no filters" as "no bar".
        return viewModel.getFilteringBar(this, scheduleData.analytics.screenName).takeIf { it.items.isNotEmpty() }
    }

    //region Date picker

    private fun postDatePicked(time: ZonedDateTime) {
        // The date is moved into the provider's zone before formatting, so an instant near
        // midnight is reported as the day it falls on in that zone.
        AppHolder.app.reportMetrics(
            screenViewedDaySelected(
                scheduleData.analytics.screenName,
                time.withZoneSameInstant(timezone.zoneId).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            )
        )
    }

    //endregion

    private fun updateVisibilityState(
        hasTimelineItems: Boolean = visibilityState.value.hasTimelineItems,
        hasScheduleDates: Boolean = visibilityState.value.hasScheduleDates,
        timelineToggled: Boolean = visibilityState.value.timelineToggled
    ) {
        // Parameters default to the current values, so callers pass only the flag that changed.
        visibilityState.value = VisibilityState(hasTimelineItems, hasScheduleDates, timelineToggled)
    }

    /**
     * Toggles are added in a fixed order, my-schedule first and then timeline; the indices used by
     * collectMyScheduleSelection and collectRemindersIcon depend on this order.
     */
    private fun setupFilterBar() {
        val filterBar = binding.filteringBar

        filterBar.isVisible = true
        filterBar.setFilteringBar(buildFilteringBar())
        if (scheduleData.showMySchedule) {
            val toggleTitle = localizationService.translateOrKey("event.schedule.myschedule.title")
            filterBar.addToggle(
                toggled = viewModel.showMyScheduleOnlyFlow.value,
                toggleToggledData = FilteringBarToggle.Data.Toggled(
                    title = toggleTitle,
                    image = null,
                    contentDescription = toggleTitle
                ),
                toggleOnData = FilteringBarToggle.Data.Untoggled(
                    title = toggleTitle,
                    image = null,
                    contentDescription = toggleTitle
                )
            ) { toggled ->
                viewModel.showMyScheduleOnlyFlow.value = toggled
            }
        }

        // The timeline toggle only rewrites visibilityState; the list and timeline data keep
        // updating regardless of which one is shown.
        if (scheduleData.timeline?.displayToggle == true) {
            val toggleTitle = localizationService.translateOrDefault(
                "event.schedule.timeline.toggle",
                "Timeline"
            )
            filterBar.addToggle(
                toggled = visibilityState.value.timelineToggled,
                toggleToggledData = FilteringBarToggle.Data.Toggled(
                    title = toggleTitle,
                    image = null,
                    contentDescription = toggleTitle
                ),
                toggleOnData = FilteringBarToggle.Data.Untoggled(
                    title = toggleTitle,
                    image = null,
                    contentDescription = toggleTitle
                )
            ) { toggled ->
                updateVisibilityState(timelineToggled = toggled)
            }
        }
    }

    private fun setupSearchToolbar() {
        val search = scheduleData.search ?: return
        val binding = binding
        // The drawable resource id doubles as the menu item id. The button exists only when the
        // layout defines a search route.
        binding.toolbar.menu.add(0, R.drawable.ic_search, 0, null).apply {
            icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_search)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                navigationRoute.resolveRouteLink(search.url, this@ScheduleListFragment)
                true
            }
        }
    }

    /**
     * The my-schedule filter takes precedence over the timeline mode when choosing the text. The
     * text is recomputed only when visibilityState emits, not when the my-schedule flag alone
     * changes.
     */
    private fun updateEmptyView(timelineToggled: Boolean) {
        val title: String
        val subtitle: String
        if (viewModel.showMyScheduleOnlyFlow.value) {
            title = localizationService.translateOrKey("event.schedule.myschedule.empty.title")
            subtitle = localizationService.translateOrKey("event.schedule.myschedule.empty.subtitle")
        } else {
            if (timelineToggled) {
                title = localizationService.translateOrKey("event.schedule.timeline.empty.title")
                subtitle = localizationService.translateOrKey("event.schedule.timeline.empty.subtitle")
            } else {
                title = localizationService.translateOrKey("event.schedule.fullschedule.empty.title")
                subtitle = localizationService.translateOrKey("event.schedule.fullschedule.empty.subtitle")
            }
        }

        val emptyStateImage = resolveEmptyStateKey(timelineToggled)
        binding.emptyView.updateContent(title, subtitle, emptyStateImage, viewLifecycleOwner.lifecycleScope)
    }

    private fun resolveEmptyStateKey(timelineToggled: Boolean): String {
        // In timeline mode the timeline's own image is used, falling back to the general
        // empty-schedule image when the timeline has none.
        return (if (timelineToggled) scheduleData.timeline?.emptyStateImage else scheduleData.emptyScheduleImage)
            ?: scheduleData.emptyScheduleImage
    }

    /**
     * Items without a start date produce no event; the end date is passed through even when null.
     */
    private fun ScheduleListItem.ScheduleItem.toTimelineEvent(): TimelineEvent? = timeSlot.startDate?.let {
        TimelineEvent(id, title, stageId, stageName, isInMySchedule, it, timeSlot.endDate)
    }

    /**
     * Bundle keys shared by onSaveInstanceState and the two restore points.
     */
    private companion object {
        const val SAVED_FILTERING_KEY = "SAVED_FILTERING_KEY"
        const val SAVED_TIMELINE_TOGGLE_KEY = "SAVED_TIMELINE_TOGGLE_KEY"
        const val SAVED_MY_SCHEDULE_KEY = "SAVED_MY_SCHEDULE_KEY"
    }
}
