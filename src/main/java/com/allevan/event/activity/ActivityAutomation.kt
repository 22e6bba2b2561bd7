package com.allevan.event.activity

import com.allevan.event.automation.Automation
import com.allevan.event.scheduleItem.data.repository.ScheduleItemRepository
import com.allevan.interfacekit.favorites.FavoritesRepository
import com.allevan.interfacekit.favorites.favoriteItem
import com.allevan.toolkit.logging.Logger
import com.allevan.toolkit.logging.debug
import kotlinx.coroutines.flow.first

/**
 * Run after an activity joins My Activities: adds the schedule items of every activity in My
 * Activities to My Schedule.
 */
internal class ActivityAutomation(
    private val myActivities: FavoritesRepository,
    private val mySchedule: FavoritesRepository,
    private val scheduleItemRepository: ScheduleItemRepository,
    private val logger: Logger,
) : Automation {

    override suspend fun execute() {
        val ids = myActivities.ids.flatMap { scheduleItemRepository.getScheduleItemsForActivity(it).first() }.map { it.id }
        logger.debug("Adding the schedule items $ids of My Activities to My Schedule")
        ids.forEach { mySchedule.add(it.favoriteItem) }
    }

    companion object {
        val key = Automation.Key("Event.ActivityAdded", 1)
    }
}

/**
 * Run after an activity leaves My Activities: removes from My Schedule the schedule items whose
 * activity is not in My Activities.
 */
internal class ActivityScheduleAutomation(
    private val myActivities: FavoritesRepository,
    private val mySchedule: FavoritesRepository,
    private val scheduleItemRepository: ScheduleItemRepository,
    private val logger: Logger,
) : Automation {

    override suspend fun execute() {
        val activities = myActivities.ids
        val ids = mySchedule.ids.filter { id ->
            scheduleItemRepository.getScheduleItemById(id).first()?.activityId?.let { it !in activities } == true
        }
        logger.debug("Removing the schedule items $ids, whose activities left My Activities, from My Schedule")
        ids.forEach { mySchedule.remove(it.favoriteItem) }
    }

    companion object {
        val key = Automation.Key("Event.ActivityRemoved", 1)
    }
}

/** The automation queued when an activity is added to My Activities. */
internal typealias ActivityAddedAutomation = ActivityAutomation

/** The automation queued when an activity is removed from My Activities. */
internal typealias ActivityRemovedAutomation = ActivityScheduleAutomation
