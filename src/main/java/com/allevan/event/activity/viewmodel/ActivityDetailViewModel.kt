/*
 * Produces a live DetailViewData for one activity by combining the activity, its timed schedule
 * items, all stages, the My Schedule ids and the My Activities ids. On each emission the items are
 * sorted by time slot and mapped with their stage and their My Schedule state. The My Activities
 * ids take part only so that a change there re-emits. The remaining members are one-shot helpers:
 * the stage name shared by all the items, the widget collection lookup, and adding or removing the
 * activity in My Activities.
 */
package com.allevan.event.activity.viewmodel

import androidx.lifecycle.ViewModel
import com.allevan.core.localization.service.Localizer
import com.allevan.core.localization.service.translateOrKey
import com.allevan.event.activity.data.repository.ActivityRepository
import com.allevan.event.activity.ui.viewdata.DetailViewData
import com.allevan.event.data.TimedScheduleItem
import com.allevan.event.data.repository.TimedScheduleItemRepository
import com.allevan.event.scheduleItem.ui.ScheduleItemViewData
import com.allevan.event.stage.Stage
import com.allevan.event.stage.data.repository.StageRepository
import com.allevan.interfacekit.favorites.FavoritesRepository
import com.allevan.interfacekit.widgets.resolver.WidgetCollectionResolver
import com.allevan.interfacekit.widgets.resolver.WidgetResolver
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.WidgetCollectionView
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.toWidgetViews
import com.allevan.toolkit.AppHolder
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * One activity with its schedule items (in time order, each with its day, time and stage), kept
 * up to date with the database, My Schedule and My Activities ([favoritesRepository]).
 */
public class ActivityDetailViewModel(
    private val activityRepository: ActivityRepository,
    private val eventRepository: TimedScheduleItemRepository,
    private val stageRepository: StageRepository,
    private val localizer: Localizer,
    private val mySchedule: FavoritesRepository,
    public val favoritesRepository: FavoritesRepository,
    private val widgetCollectionResolver: WidgetCollectionResolver,
    private val widgetResolver: WidgetResolver,
) : ViewModel() {

    /**
     * Created once per view model with the app's locale at that moment, so a later locale change
     * is not seen by this instance.
     */
    private val dayFormat = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(AppHolder.app.locale)
    /**
     * Always 24-hour hours and minutes, whatever the locale.
     */
    private val timeFormat = DateTimeFormatter.ofPattern("HH:mm")

    /**
     * combine emits only after every source has emitted once, and filterNotNull holds back
     * emissions until the activity exists. The flow block defers subscribing until collection. The
     * widget key embeds the id: activity 42 gives "activity_42_detail_primary". A schedule item
     * whose stageId matches no stage gets a null stage and so no stage text or link.
     */
    public fun observeSchedule(id: Long): Flow<DetailViewData> = flow {
        emitAll(
            combine(
                activityRepository.getActivityById(id).filterNotNull(),
                eventRepository.getTimedScheduleItemsForActivity(id),
                stageRepository.getStages(),
                mySchedule.idsFlow,
                favoritesRepository.idsFlow,
            ) { activity, items, stages, myScheduleIds, _ ->
                DetailViewData(
                    itemId = activity.id,
                    name = translateOrKey(localizer, activity.name),
                    subtitle = activity.subtitle?.let { translateOrKey(localizer, it) },
                    description = activity.description?.let { translateOrKey(localizer, it) },
                    photo = activity.photos.firstOrNull(),
                    scheduleItemList = items.sortedBy { it.timeSlot }
                        .map { it.toViewData(stages.find { stage -> stage.id == it.scheduleItem.stageId }, myScheduleIds) },
                    widgetCollectionKey = "activity_${id}_detail_primary",
                )
            },
        )
    }

    /**
     * With a start of 09:00 and an end of 10:30, timeOfEvent is "09:00 – 10:30"; with only a start
     * it is "09:00"; with no start it is null even if an end is set. isInMySchedule is taken from
     * the ids snapshot of the current emission.
     */
    private fun TimedScheduleItem.toViewData(stage: Stage?, myScheduleIds: Set<Long>) = ScheduleItemViewData(
        itemId = scheduleItem.id,
        name = translateOrKey(localizer, scheduleItem.name),
        dayOfEvent = dayFormat.format(timeSlot.dayOfEvent),
        timeOfEvent = timeSlot.startDate?.let { start ->
            timeFormat.format(start) + (timeSlot.endDate?.let { " – " + timeFormat.format(it) } ?: "")
        },
        stage = stage?.name?.let { translateOrKey(localizer, it) },
        stageDetailLink = stage?.stageDetailLink,
        isInMySchedule = scheduleItem.id in myScheduleIds,
    )

    /** The name of the one stage all of activity [id]'s schedule items share, or null. */
    public suspend fun getStageName(id: Long): String? =
        eventRepository.getTimedScheduleItemsForActivity(id).first().map { it.scheduleItem.stageId }.distinct().singleOrNull()
            ?.let { stageRepository.getStageForId(it).first()?.name?.let { name -> translateOrKey(localizer, name) } }

    /** The widgets of the content's widget collection [key]; none when the content has no such collection. */
    public fun getWidgetCollectionItems(key: String): List<WidgetCollectionView.WidgetItem> =
        widgetCollectionResolver.resolve(key)?.widgets.orEmpty().toWidgetViews(widgetResolver)

    /**
     * Hands the whole DetailViewData to My Activities; observeSchedule then re-emits because the
     * repository's ids flow is one of its inputs.
     */
    public fun addFavorite(detail: DetailViewData): Unit = favoritesRepository.add(detail)

    /**
     * Removal works the same way and also triggers a re-emission of observeSchedule.
     */
    public fun removeFavorite(detail: DetailViewData): Unit = favoritesRepository.remove(detail)
}
