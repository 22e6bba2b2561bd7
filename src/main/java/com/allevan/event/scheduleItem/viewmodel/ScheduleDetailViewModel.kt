/*
 * Serves the schedule item detail screen. observeScheduleItem merges the item, its time slot, all
 * stages and the My Schedule ids into a single detail value. That value is rebuilt whenever any of
 * the four sources emits. getWidgets resolves a location's widgets synchronously.
 * getScheduleItemTitle reads the item's name once.
 */
package com.allevan.event.scheduleItem.viewmodel

import androidx.lifecycle.ViewModel
import com.allevan.core.timezone.TimezoneProvider
import com.allevan.event.activity.ui.viewdata.DetailViewData
import com.allevan.event.scheduleItem.data.repository.ScheduleItemRepository
import com.allevan.event.scheduleItem.ui.ScheduleItemViewData
import com.allevan.event.stage.data.repository.StageRepository
import com.allevan.event.timeSlot.data.repository.TimeSlotRepository
import com.allevan.interfacekit.favorites.FavoritesRepository
import com.allevan.interfacekit.widgets.resolver.WidgetCollectionResolver as WidgetRegistry
import com.allevan.interfacekit.widgets.resolver.WidgetResolver
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.WidgetCollectionView
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.toWidgetViews
import com.allevan.toolkit.extensions.formatZonedDateTime
import java.time.format.FormatStyle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.emitAll

/**
 * The schedule item detail: the item with its day and times (in the event's time zone), its stage
 * and whether it is in My Schedule, following each of them; the widgets of a location.
 */
internal class ScheduleDetailViewModel(
    private val scheduleItemRepository: ScheduleItemRepository,
    private val timeSlotRepository: TimeSlotRepository,
    private val stageRepository: StageRepository,
    private val favoriteRepository: FavoritesRepository,
    private val widgetRegistry: WidgetRegistry,
    private val widgetResolver: WidgetResolver,
    private val timezoneProvider: TimezoneProvider,
) : ViewModel() {

    fun observeScheduleItem(id: Long): Flow<DetailViewData> = flow {
        // combine waits until every source has emitted once; null items are filtered out, so
        // nothing is emitted until the item exists, and a later null keeps the last value shown.
        emitAll(combine(
            scheduleItemRepository.getScheduleItemById(id).filterNotNull(),
            timeSlotRepository.getTimeSlotForScheduleItem(id),
            stageRepository.getStages(),
            favoriteRepository.idsFlow,
        ) { item, slot, stages, ids ->
            val zone = timezoneProvider.zoneId
            // A stage id with no matching stage leaves the stage name and link null, which hides
            // the map pin in bindScheduleItem.
            val stage = stages.firstOrNull { it.id == item.stageId }
            // When the slot is missing, times is empty and becomes a null timeOfEvent below, so
            // the subtitle shows just the day.
            val times = listOfNotNull(slot?.startDate, slot?.endDate).joinToString(" - ") { it.formatZonedDateTime(null, FormatStyle.SHORT, zone) }
            // The day is the slot day's date at start of day in the event zone, formatted with the
            // medium date style.
            val viewData = ScheduleItemViewData(
                itemId = item.id,
                name = item.name,
                dayOfEvent = slot?.dayOfEvent?.toLocalDate()?.let { it.atStartOfDay(zone).formatZonedDateTime(FormatStyle.MEDIUM, null, zone) },
                timeOfEvent = times.ifEmpty { null },
                stage = stage?.name,
                stageDetailLink = stage?.stageDetailLink,
                isInMySchedule = item.id in ids,
            )
            // The detail carries only the first photo, or null when there are none, plus this
            // single item row.
            DetailViewData(item.id, item.name, item.subtitle, item.description, item.photos.firstOrNull(), listOf(viewData))
        })
    }

    /**
     * An unknown location, or one without widgets, gives an empty list.
     */
    fun getWidgets(location: String): List<WidgetCollectionView.WidgetItem> =
        widgetRegistry.resolve(location)?.widgets?.toWidgetViews(widgetResolver).orEmpty()

    /**
     * Takes one emission; null when the item is absent.
     */
    suspend fun getScheduleItemTitle(id: Long): String? = scheduleItemRepository.getScheduleItemById(id).first()?.name
}
