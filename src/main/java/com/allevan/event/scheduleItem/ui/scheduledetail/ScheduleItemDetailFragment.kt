/*
 * Shows the detail screen for one schedule item, using layout data passed to the base fragment or
 * decoded from a JSON string. Once the view exists, it collects the item's view data from the view
 * model to render the header and item card. While the fragment is started, it also binds a widget
 * collection for a location key built from the item id. Each resume reports a screen-view metric
 * whose parameters carry the item id and, when the view model finds one, the item's title.
 */
package com.allevan.event.scheduleItem.ui.scheduledetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.allevan.core.data.KiboSerializable
import com.allevan.core.metrics.ScreenInfo
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.metrics.labels.EventParameter
import com.allevan.core.metrics.labels.itemId
import com.allevan.core.metrics.labels.itemName
import com.allevan.core.services.reportMetrics
import com.allevan.event.activity.ui.BaseDetailFragment as EventActivityFragment
import com.allevan.event.activity.ui.detailScheduleItemView
import com.allevan.event.activity.ui.detailWidgetCollectionView
import com.allevan.event.activity.ui.viewdata.DetailViewData
import com.allevan.event.metrics.scheduleItemDetail
import com.allevan.event.scheduleItem.ui.bindScheduleItem
import com.allevan.event.scheduleItem.viewmodel.ScheduleDetailViewModel as ScheduleItemViewModel
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.ui.ViewModelFactory
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.debug
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

internal class ScheduleItemDetailFragment : EventActivityFragment<ScheduleItemDetailLayoutData> {

    constructor() : super(null)

    constructor(scheduleItemDetailData: ScheduleItemDetailLayoutData) : super(scheduleItemDetailData)

    private val viewModel: ScheduleItemViewModel by viewModels { AppHolder.app.resolve<ViewModelFactory>() }

    override fun getRedirectionHash(): RedirectionHash = layoutData.redirectionHash

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle scope, so rendering stops when the view is destroyed, and it
        // keeps running while the view exists even if the fragment is stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.observeScheduleItem(layoutData.scheduleItemId).collect {
                render(it)
            }
        }

        // For item id 42 the key is "scheduleItem_42_detail_primary".
        val widgetLocation: String =
            "scheduleItem_${layoutData.scheduleItemId}_detail_primary"

        viewLifecycleOwner.lifecycleScope.launch {
            // The block is cancelled when the fragment drops below STARTED and runs again each
            // time it returns there.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The returned flow is collected only to drive the binding, and its values are
                // discarded.
                binding.detailWidgetCollectionView.bind(
                    null,
                    viewModel.getWidgets(widgetLocation),
                    this@ScheduleItemDetailFragment,
                    layoutData.analytics.screenName,
                ).collect()
            }
        }
    }

    /**
     * The item id is always included, and the name is added only when a title is found, so id 7
     * with no title gives just the id entry.
     */
    private suspend fun createEventParams(): Map<EventParameter, String> {
        val map = mutableMapOf(EventParameter.itemId to layoutData.scheduleItemId.toString())

        val scheduleItemTitle: String? = viewModel.getScheduleItemTitle(layoutData.scheduleItemId)
        if (scheduleItemTitle != null) {
            map[EventParameter.itemName] = scheduleItemTitle
        }

        return map
    }

    override fun decodeLayoutData(encodedData: String): ScheduleItemDetailLayoutData {
        val serializable = KiboSerializable.Companion
        val json = AppHolder.app.resolve<Json>()
        // Only a SerializationException is logged before it is rethrown, and any other exception
        // passes up unlogged.
        return try {
            json.decodeFromString<ScheduleItemDetailLayoutData>(encodedData)
        } catch (e: SerializationException) {
            // Log the failure, then let the caller handle it
            AppHolder.app.logger.debug("String decoding of ${serializable.javaClass} went wrong: ${e.message}")
            throw e
        }
    }

    private fun render(data: DetailViewData) {
        setupHeader(data)
        val items = data.scheduleItemList
        // Only the first entry of the list is bound, so an empty list makes this index throw.
        binding.detailScheduleItemView.bindScheduleItem(
            items[0],
            this,
            viewLifecycleOwner.lifecycleScope,
            layoutData.analytics.screenName,
            layoutData.myScheduleEditingInfo,
            layoutData.stageDetailIcon,
            isDetailView = true,
        )
    }

    override fun onResume() {
        super.onResume()
        // Launched in a coroutine because building the parameters suspends on the title lookup, so
        // the event is reported only after that lookup completes.
        lifecycleScope.launch {
            AppHolder.app.reportMetrics(
                ScreenViewEvent(
                    ScreenInfo.scheduleItemDetail(
                        layoutData.analytics.screenName,
                    ),
                    createEventParams(),
                ),
            )
        }
    }
}
