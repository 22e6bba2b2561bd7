/*
 * Builds the rows of a schedule screen from timed schedule items. Items are filtered by tag text
 * or by the user's saved schedule, narrowed to the selected day, and grouped under start-time
 * headers. Widget collections are placed between them according to how many schedule items come
 * before. scheduleItems is the shared source: datePickerData derives the selectable days from it,
 * and getScheduleViewData derives the rows. The two MutableStateFlows are the view's inputs, and
 * each rebuild of the rows also replaces items.
 */
package com.allevan.event.scheduleItem.viewmodel

import android.graphics.drawable.Drawable
import androidx.lifecycle.ViewModel
import com.allevan.core.localization.service.Localizer
import com.allevan.core.localization.service.translateOrKey
import com.allevan.core.timezone.TimezoneProvider
import com.allevan.event.data.TimedScheduleItem
import com.allevan.event.data.repository.TimedScheduleItemRepository
import com.allevan.event.recipe.EventConfigurationHolder
import com.allevan.event.scheduleItem.viewmodel.ScheduleListItem.ScheduleItem as ScheduleItem2
import com.allevan.event.scheduleItem.viewmodel.ScheduleListItem.WidgetCollection
import com.allevan.event.stage.Stage
import com.allevan.event.stage.data.repository.StageRepository
import com.allevan.interfacekit.favorites.FavoritesRepository
import com.allevan.interfacekit.filtering.FilteringHandler
import com.allevan.interfacekit.filtering.FilteringInfo
import com.allevan.interfacekit.filtering.filteringbar.FilteringBar2
import com.allevan.interfacekit.imageservice.ImageService
import com.allevan.interfacekit.widgets.resolver.WidgetResolver
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.WidgetCollectionCellLayoutData
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.WidgetCollectionView
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.groupByIndex
import com.allevan.toolkit.AppHolder
import java.time.ZonedDateTime
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

class ScheduleListViewModel(
    private val timedScheduleItemRepository: TimedScheduleItemRepository,
    private val stageRepository: StageRepository,
    private val myScheduleManager: FavoritesRepository,
    private val localizationService: Localizer,
    private val filteringHandler: FilteringHandler,
    private val imageService: ImageService,
    private val eventConfigHolder: EventConfigurationHolder,
    val timezoneProvider: TimezoneProvider,
    private val widgetResolver: WidgetResolver,
) : ViewModel() {

    val filteringInfo: FilteringInfo? get() = filteringHandler.getFilteringInfo()

    /**
     * While true, only items saved in my schedule are kept, both in the day list and in the rows.
     */
    val showMyScheduleOnlyFlow = MutableStateFlow(false)
    /**
     * Compared by equality with each item's dayOfEvent to pick the rows shown for one day.
     */
    val selectedDateFlow = MutableStateFlow<ZonedDateTime?>(null)

    /**
     * A new flow on each read; flatMapLatest drops the previous repository query whenever the
     * filter state or the my-schedule flag changes.
     */
    val scheduleItems: Flow<List<TimedScheduleItem>>
        get() = filteringHandler.observeState()
            .combine(showMyScheduleOnlyFlow) { filterText, onlySelected ->
                if (onlySelected) {
                    // While only my schedule is shown, the current filter text is not passed on to
                    // the repository.
                    null
                } else {
                    filterText
                }
            }.flatMapLatest { filterText ->
                timedScheduleItemRepository.getTimedScheduleItemsForTags(filterText?.text)
            }

    /**
     * Reads showMyScheduleOnlyFlow.value instead of combining it, yet still updates on a toggle
     * because scheduleItems already re-emits on it. The result is the distinct dayOfEvent values
     * in ascending order.
     */
    val datePickerData: Flow<List<ZonedDateTime>>
        get() = combine(
            scheduleItems,
            myScheduleManager.idsFlow,
        ) { items, ids ->
            items.filterItemsBySchedule(ids, showMyScheduleOnlyFlow.value)
                .map { it.timeSlot }
                .groupBy { it.dayOfEvent }
                .keys
                .sorted()
        }

    /**
     * Switches to a new drawable flow whenever the configuration changes; a null configuration or
     * reminders section passes a null icon name.
     */
    val remindersIcon: Flow<Drawable?>
        get() = eventConfigHolder.configuration.flatMapLatest {
            imageService.getDrawable(it?.reminders?.iconName)
        }

    /**
     * Filled by the first call to getScheduleViewData with a non-null list and reused afterwards,
     * even if later calls pass different layout data. Keys are the schedule-item position before
     * which a collection goes.
     */
    private var widgetCollectionsCache: LinkedHashMap<Int, List<WidgetCollectionView.WidgetItem>>? = null

    fun getFilteringBar(layout: androidx.fragment.app.Fragment, screenName: String): FilteringBar2 =
        filteringHandler.createFilteringBar(layout, screenName)

    fun getScheduleViewData(
        widgetCollections: List<WidgetCollectionCellLayoutData>?,
    ): Flow<List<ScheduleListItem>> {
        // Rebuilds on any change of items, saved ids or selected day; the my-schedule flag is
        // read, not combined, as in datePickerData.
        return combine(
            scheduleItems,
            myScheduleManager.idsFlow,
            selectedDateFlow,
        ) { items, ids, selectedDate ->
            items.filterItemsBySchedule(ids, showMyScheduleOnlyFlow.value)
                .filter { it.timeSlot.dayOfEvent == selectedDate }
        }.map { tagAndScheduleItems ->

            val items = ArrayList<ScheduleListItem>()
            // Takes one snapshot of the stages per rebuild, so a change to the stages alone does
            // not rebuild the rows.
            val stages = stageRepository.getStages().first()

            // Copied because appendWidgetCollection removes entries; editing the cached map
            // directly would lose collections for the next rebuild.
            val addedWidgetCollections: LinkedHashMap<Int, List<WidgetCollectionView.WidgetItem>> =
                if (widgetCollections != null) {
                    LinkedHashMap(getWidgetCollectionMap(widgetCollections))
                } else {
                    LinkedHashMap()
                }
            // This counter counts the widget collections added, and the next one counts the date
            // headers, so both can be subtracted from the list size.
            val addedWidgetCollectionIntegers = Ref.IntRef()
            val addedItemsIntegers = Ref.IntRef()

            // compareValues orders null first, so items without a start time form the first group. Start
            // times are grouped in the event's time zone, so one instant written with two offsets is
            // one group.
            val groupedMap = tagAndScheduleItems.groupBy { it.timeSlot.startDate?.withZoneSameInstant(timezoneProvider.zoneId) }
                .toSortedMap(ZonedDateTimeComparator)

            // Example with widget positions {0, 2, 10}, a 9:00 group of two items and a 10:00
            // group of one. Position 0 puts a collection before the 9:00 header, and the two items
            // then see positions 0 and 1. At the 10:00 group the position is 2, so that collection
            // goes before its header. Position 10 is never reached and is handled after the loop.
            groupedMap.forEach { (startTime, scheduleItems) ->

                addedWidgetCollections.appendWidgetCollection(
                    listItems = items,
                    integerRef = addedWidgetCollectionIntegers,
                    position = countRemainingItems(items, addedItemsIntegers, addedWidgetCollectionIntegers),
                )

                // The null-start group gets no header, so its items sit above the first header.
                startTime?.let {
                    items.add(DateHeader.create(it, timezoneProvider.zoneId))
                    addedItemsIntegers.element += 1
                }

                // Within one start time, rows are ordered by title, ignoring case.
                scheduleItems.map { createListItem(it, stages) }
                    .sortedWith(CaseInsensitiveNameComparator)
                    .forEach {
                        addedWidgetCollections.appendWidgetCollection(
                            listItems = items,
                            integerRef = addedWidgetCollectionIntegers,
                            position = countRemainingItems(items, addedItemsIntegers, addedWidgetCollectionIntegers),
                        )
                        items.add(it)
                    }
            }
            // Collections whose position was never reached are added at the end, in the map's
            // insertion order, still carrying their original position.
            addedWidgetCollections.forEach { (id, widgets) ->
                items.add(
                    WidgetCollection(
                        position = id, widgets = widgets,
                    )
                )
            }
            // Keeps the latest built list readable through items outside the flow.
            return@map items.also { this.items = it }
        }
    }

    /**
     * The Elvis operator returns the cache once it is set, so widgetCollections is grouped only on
     * the first call.
     */
    private fun getWidgetCollectionMap(widgetCollections: List<WidgetCollectionCellLayoutData>) =
        widgetCollectionsCache ?: widgetCollections.groupByIndex(widgetResolver).also {
            widgetCollectionsCache = it
        }

    private fun createListItem(
        timedScheduleItem: TimedScheduleItem,
        availableStages: List<Stage>,
    ): ScheduleItem2 {
        // stageId is converted with toLong before being compared with Stage.id; a missing or
        // unmatched stage leaves stageName null.
        val stage = timedScheduleItem.scheduleItem.stageId?.toLong()?.let { stageId ->
            availableStages.firstOrNull { stage ->
                stage.id == stageId
            }
        }

        // isInMySchedule reads the repository's ids at build time, not the ids passed through
        // combine.
        return ScheduleItem2(
            id = timedScheduleItem.scheduleItem.id,
            title = localizationService.translateOrKey(timedScheduleItem.scheduleItem.name),
            timeSlot = timedScheduleItem.timeSlot,
            stageId = timedScheduleItem.scheduleItem.stageId,
            stageName = stage?.name?.let(localizationService::translateOrKey),
            tags = timedScheduleItem.scheduleItem.tags.toList(),
            isInMySchedule = myScheduleManager.ids.contains(timedScheduleItem.scheduleItem.id),
        )
    }

    // When only my schedule is shown, keeps the items whose id is in it; otherwise keeps all.
    private fun List<TimedScheduleItem>.filterItemsBySchedule(
        myScheduleItemIds: Set<Long>,
        isInMySchedule: Boolean,
    ): List<TimedScheduleItem> = filter {
        if (isInMySchedule) myScheduleItemIds.contains(it.scheduleItem.id) else true
    }

    // Number of schedule items added so far, not counting date headers and widget collections.
    private fun countRemainingItems(
        listItems: List<ScheduleListItem>,
        addedItemsIntegers: Ref.IntRef,
        addedWidgetCollectionIntegers: Ref.IntRef,
    ) = listItems.size - addedItemsIntegers.element - addedWidgetCollectionIntegers.element

    // Adds the widget collection placed at this position, if any, and removes it so it is added once.
    private fun LinkedHashMap<Int, List<WidgetCollectionView.WidgetItem>>.appendWidgetCollection(
        listItems: MutableList<ScheduleListItem>,
        integerRef: Ref.IntRef,
        position: Int,
    ) {
        get(position)?.let { widgetItems ->
            listItems.add(ScheduleListItem.WidgetCollection(position, widgetItems))
            // Counted so that later positions keep measuring schedule items only.
            integerRef.element += 1
            // Removing stops the same position from matching again before the next item is added,
            // for example at the start of a group and then again before its first item.
            remove(position)
        }
    }

    /**
     * Both titles are lowercased with the app locale before comparing, so "apple" sorts before
     * "Banana"; ties keep their earlier order because sortedWith is stable.
     */
    private object CaseInsensitiveNameComparator : Comparator<ScheduleItem2> {
        override fun compare(o1: ScheduleItem2, o2: ScheduleItem2): Int {
            val o1Name = o1.title.lowercase(AppHolder.app.locale)
            val o2Name = o2.title.lowercase(AppHolder.app.locale)
            return compareValues(o1Name, o2Name)
        }
    }

    /**
     * For two times, compareValues uses ZonedDateTime.compareTo, which orders by instant first and
     * then by local date-time; since all keys share one zone, this is time order.
     */
    private object ZonedDateTimeComparator : Comparator<ZonedDateTime?> {
        override fun compare(time1: ZonedDateTime?, time2: ZonedDateTime?): Int {
            return compareValues(time1, time2)
        }
    }

    /**
     * Last list built by getScheduleViewData; it stays empty until that flow first emits.
     */
    var items: List<ScheduleListItem> = listOf()
        private set
}
