package com.allevan.event.scheduleItem

import com.allevan.event.automation.Automation
import com.allevan.event.scheduleItem.data.repository.ScheduleItemRepository
import com.allevan.interfacekit.favorites.FavoritesRepository
import com.allevan.interfacekit.favorites.favoriteItem
import com.allevan.toolkit.logging.Logger
import com.allevan.toolkit.logging.debug
import kotlinx.coroutines.flow.first

/**
 * Run after a schedule item joins My Schedule: adds the activities of the schedule items in My
 * Schedule to My Activities.
 */
internal class ScheduleItemAutomation(
    private val myActivities: FavoritesRepository,
    private val mySchedule: FavoritesRepository,
    private val scheduleItemRepository: ScheduleItemRepository,
    private val logger: Logger,
) : Automation {

    override suspend fun execute() {
        val ids = mySchedule.ids.mapNotNull { scheduleItemRepository.getScheduleItemById(it).first()?.activityId }.toSet()
        logger.debug("Adding the activities $ids of My Schedule to My Activities")
        ids.forEach { myActivities.add(it.favoriteItem) }
    }

    companion object {
        val key = Automation.Key("Event.ScheduleItemAdded", 1)
    }
}

/**
 * Run after a schedule item leaves My Schedule: removes from My Activities the activities that
 * have schedule items, none of them in My Schedule.
 */
internal class ScheduleItemActivityAutomation(
    private val myActivities: FavoritesRepository,
    private val mySchedule: FavoritesRepository,
    private val scheduleItemRepository: ScheduleItemRepository,
    private val logger: Logger,
) : Automation {

    override suspend fun execute() {
        val scheduled = mySchedule.ids
        val ids = myActivities.ids.filter { id ->
            val items = scheduleItemRepository.getScheduleItemsForActivity(id).first()
            items.isNotEmpty() && items.none { it.id in scheduled }
        }
        logger.debug("Removing the activities $ids, none of whose schedule items is in My Schedule, from My Activities")
        ids.forEach { myActivities.remove(it.favoriteItem) }
    }

    companion object {
        val key = Automation.Key("Event.ScheduleItemRemoved", 1)
    }
}

/** Key of the automation queued when a schedule item is added to My Schedule. */
internal object AddToFavoritesKey {
    fun create(): Automation.Key = ScheduleItemAutomation.key
}

/** Key of the automation queued when a schedule item is removed from My Schedule. */
internal object RemoveFromFavoritesKey {
    fun create(): Automation.Key = ScheduleItemActivityAutomation.key
}
