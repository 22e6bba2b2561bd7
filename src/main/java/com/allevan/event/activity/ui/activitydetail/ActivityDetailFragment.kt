/*
 * Shows the detail screen for one schedule activity, with its layout data decoded from a JSON
 * string. On view creation it builds the schedule adapter, hides the content behind a progress bar
 * and collects the view model's schedule flow for the activity id. Each emitted DetailViewData
 * reveals the content and rebuilds the header, favorite icon, widget collection and schedule
 * section. A single item is bound into its own view, while several go to the adapter, under one
 * shared stage header when they all have the same stage. The adapter must exist before the flow is
 * collected, because setupDetailView writes to it, and a screen-view metric is reported on every
 * resume.
 */
package com.allevan.event.activity.ui.activitydetail

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import com.allevan.core.data.KiboSerializable
import com.allevan.core.metrics.ScreenInfo
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.itemId
import com.allevan.core.metrics.labels.itemName
import com.allevan.core.services.reportMetrics
import com.allevan.event.activity.ui.AddToMyActivitiesAnalytics
import com.allevan.event.activity.ui.BaseDetailFragment
import com.allevan.event.activity.ui.detailScheduleItemView
import com.allevan.event.activity.ui.detailStageView
import com.allevan.event.activity.ui.detailWidgetCollectionView
import com.allevan.event.activity.ui.stageMapPin
import com.allevan.event.activity.ui.stageName
import com.allevan.event.activity.ui.RemoveFromMyActivitiesAnalytics
import com.allevan.event.activity.ui.viewdata.DetailViewData
import com.allevan.event.activity.viewmodel.ActivityDetailViewModel
import com.allevan.event.colors.EventColors
import com.allevan.event.metrics.getSchedulePageLabel
import com.allevan.event.scheduleItem.ui.ScheduleItemViewData
import com.allevan.event.scheduleItem.ui.bindScheduleItem
import com.allevan.interfacekit.common.setClickListenerWithLock
import com.allevan.interfacekit.links.resolver.LinkResolver
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.ui.ViewModelFactory
import com.allevan.interfacekit.ui.setImageFrom
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.unwrap
import com.allevan.toolkit.logging.log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class ActivityDetailFragment :
    BaseDetailFragment<ActivityDetailLayoutData> {

    /**
     * Assigned in onViewCreated before the schedule flow is collected, so setupDetailView can rely
     * on it; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var scheduleAdapter: ActivityDetailScheduleAdapter

    /**
     * Holds the coroutine that binds the widget collection, so each new detail emission can cancel
     * the previous binding before it starts another one in the same view.
     */
    private var widgetJob: Job? = null

    /**
     * The view model comes from a factory resolved through AppHolder.app rather than the default
     * factory.
     */
    private val viewModel: ActivityDetailViewModel by viewModels {
        AppHolder.app.resolve(ViewModelFactory::class, Unit, Params()).unwrap()
    }
    /**
     * Resolved lazily, so the lookup happens only on the first navigation or tap that needs it.
     */
    private val navigator by lazy { AppHolder.app.resolve(RouteNavigator::class, Unit, Params()).unwrap() }
    private val linksResolver by lazy { AppHolder.app.resolve(LinkResolver::class, Unit, Params()).unwrap() }

    /**
     * Always adds the item id and adds the stage name only when the view model returns a non-null
     * one. For example, id 42 with stage "Main" gives {itemId: "42", itemName: "Main"}, and a null
     * stage gives only {itemId: "42"}.
     */
    private suspend fun createEventParams(): Map<EventParameter, String> {
        val params = mutableMapOf<EventParameter, String>(
            EventParameter.itemId to layoutData.id.toString()
        )

        viewModel.getStageName(layoutData.id)?.let {
            params[EventParameter.itemName] = it
        }

        return params
    }

    override fun onResume() {
        super.onResume()

        // Runs on the fragment's lifecycleScope, so the report fires on each resume and is
        // cancelled if the fragment is destroyed before it finishes.
        with(lifecycleScope) {
            launch {
                reportMetrics(
                    app = AppHolder.app,
                    event = ScreenViewEvent(
                        ScreenInfo.getSchedulePageLabel(layoutData.eventData.id),
                        createEventParams()
                    )
                )
            }
        }
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay;
     * it passes null instead of layout data.
     */
    constructor() : super(null)

    constructor(activityDetailData: ActivityDetailLayoutData) : super(activityDetailData)

    override fun getRedirectionHash(): RedirectionHash = layoutData.redirectionHash

    /**
     * Nulls count as a stage value here. For example, stages [A, A, A] give the set {A} of size 1
     * (true), while [A, null] give a set of size 2 (false).
     */
    private fun hasSingleStage(list: List<ScheduleItemViewData>): Boolean {
        return list.map { it.stage }.toSet().size == 1
    }

    private fun showContent() {
        binding.scrollView.isVisible = true
        binding.progressBar.isGone = true
    }

    /**
     * Does nothing unless the layout has a scheduleLink and the resolver returns a route for it
     * with this item's id as scheduleItemId.
     */
    private fun onScheduleItemTap(data: ScheduleItemViewData) {
        val itemId = data.itemId.toString()
        layoutData.scheduleLink?.let {
            linksResolver.resolveRoute(
                it, mapOf("scheduleItemId" to itemId)
            )?.let {
                navigator.navigate(it, this)
            }
        }
    }

    /**
     * Decodes with the Json instance from the app container; on SerializationException it logs the
     * message and rethrows, so bad data still fails the caller.
     */
    override fun decodeLayoutData(encodedData: String): ActivityDetailLayoutData {
        val json = AppHolder.app.resolve(Json::class, Unit, Params()).unwrap()
        try {
            return json.decodeFromString(encodedData)
        } catch (ex: SerializationException) {
            AppHolder.app.logger.log(
                "String decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${ex.message}"
            )
            throw ex
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tap callback is passed only when a schedule link exists; otherwise the adapter gets
        // null.
        scheduleAdapter = ActivityDetailScheduleAdapter(
            requireContext(),
            viewLifecycleOwner.lifecycleScope,
            this,
            layoutData.eventData.id,
            layoutData.scheduleEditingInfo,
            layoutData.mapPinUrl,
            if (layoutData.scheduleLink != null) this::onScheduleItemTap
            else null
        )

        binding.list.run {
            // In right-to-left layouts the item order is reversed, but only if the layout manager
            // is a LinearLayoutManager; any other manager is left unchanged.
            if(layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                (layoutManager as? LinearLayoutManager)?.reverseLayout = true
            }

            // Makes a fling come to rest with a single item snapped into place.
            LinearSnapHelper().attachToRecyclerView(this)

            adapter = scheduleAdapter

            // disable item animations.
            itemAnimator = null
        }

        // The content stays hidden behind the progress bar until the first emission reaches
        // setupDetailView.
        hideContent()

        // Collection is tied to the view lifecycle, so it stops when the view is destroyed; flowOn
        // moves only the upstream work to the IO dispatcher, while setupDetailView runs in the
        // collector's context.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.observeSchedule(layoutData.id).flowOn(Dispatchers.IO).collect {
                setupDetailView(it)
            }
        }
    }

    private fun setupDetailView(detail: DetailViewData) {
        showContent()

        // The old binding is always cancelled first, and a new one is launched only if this detail
        // has a key, so a detail without a key leaves no widget binding running.
        widgetJob?.cancel()
        detail.widgetCollectionKey?.let { widgetCollectionKey ->
            widgetJob = viewLifecycleOwner.lifecycleScope.launch {
                // repeatOnLifecycle runs the bind-and-collect each time the lifecycle reaches
                // STARTED and cancels it when the lifecycle drops below STARTED.
                lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    binding.detailWidgetCollectionView.bind(
                        header = null,
                        widgets = viewModel.getWidgetCollectionItems(widgetCollectionKey),
                        fragmentManager = this@ActivityDetailFragment,
                        tag = layoutData.eventData.id
                    ).collect()
                }
            }
        }

        setupHeader(detail)
        setupFavoriteIcon(detail)

        val list = detail.scheduleItemList
        // One item is bound into detailScheduleItemView in detail mode, several items go to the
        // adapter, and an empty list clears the adapter.
        when {
            list.size == 1 -> {
                val data = detail.scheduleItemList[0]
                binding.detailScheduleItemView.bindScheduleItem(
                    data, this@ActivityDetailFragment,
                    lifecycleScope, layoutData.eventData.id,
                    layoutData.scheduleEditingInfo, layoutData.mapPinUrl,
                    isDetailView = true
                )
            }
            list.size > 1 -> {
                if (hasSingleStage(list)) {
                    // With one shared stage, the stage is cleared from each item copy and shown
                    // once in the stage header with the map pin. Tapping the pin navigates to the
                    // first item's stageDetailLink, if it has one.
                    scheduleAdapter.setItems(list.map { it.copy(stage = null) })
                    binding.detailStageView.stageName.text = list.first().stage
                    binding.detailStageView.stageMapPin.setImageFrom(
                        layoutData.mapPinUrl, viewLifecycleOwner.lifecycleScope, false
                    )
                    binding.detailStageView.stageMapPin.setOnClickListener {
                        if (list.first().stageDetailLink != null)
                            navigator.resolveRouteLink(list.first().stageDetailLink!!, this@ActivityDetailFragment)
                    }
                    binding.detailStageView.root.isVisible = true
                } else {
                    // With mixed stages, the shared header is hidden and each item keeps its own
                    // stage.
                    binding.detailStageView.root.isVisible = false
                    scheduleAdapter.setItems(list)
                }
            }
            else -> scheduleAdapter.setItems(emptyList())
        }
    }

    private fun setupFavoriteIcon(
        detail: DetailViewData,
    ) {
        // The icon appears only when favoritesEditing is set. Whether it offers add or remove is
        // decided from the favorites repository at bind time, so it changes only when a new detail
        // is bound.
        layoutData.favoritesEditing?.run {
            binding.imageLeft.run {
                isVisible = true
                setColorFilter(EventColors.current.detail.iconTint)
                if (viewModel.favoritesRepository.containsId(layoutData.id)) {
                    contentDescription = remove.label
                    setImageFrom(remove.iconUrl, viewLifecycleOwner.lifecycleScope)
                    // The tap removes the favorite and reports a removal event carrying the
                    // detail's id and name.
                    setClickListenerWithLock {
                        viewModel.removeFavorite(detail)
                        reportMetrics(
                            app = AppHolder.app,
                            event = RemoveFromMyActivitiesAnalytics(
                                screenName = layoutData.eventData.id,
                                itemId = detail.itemId,
                                itemName = detail.name
                            )
                        )
                    }
                } else {
                    contentDescription = add.label
                    setImageFrom(add.iconUrl, viewLifecycleOwner.lifecycleScope)
                    // The tap adds the favorite and reports an addition event carrying the same
                    // fields.
                    setClickListenerWithLock {
                        viewModel.addFavorite(detail)
                        reportMetrics(
                            app = AppHolder.app,
                            event = AddToMyActivitiesAnalytics(
                                screenName = layoutData.eventData.id,
                                itemId = detail.itemId,
                                itemName = detail.name
                            )
                        )
                    }
                }
            }
        }
    }

    private fun hideContent() {
        binding.scrollView.isGone = true
        binding.progressBar.isVisible = true
    }
}
