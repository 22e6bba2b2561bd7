package com.allevan.event.metrics

import com.allevan.core.metrics.Screen
import com.allevan.core.metrics.ScreenInfo
import com.allevan.core.metrics.labels.EventName

/**
 * The activities list screen, named by its analytics screen name [id].
 */
public fun Screen.Companion.activityListTag(id: String): ScreenInfo = ScreenInfo(name = id, klass = "ActivitiesListFragment")

/** The schedule screen, named by its analytics screen name [title]. */
public fun Screen.Companion.scheduleScreen(title: String): ScreenInfo = ScreenInfo(name = title, klass = "ScheduleListFragment")

/** The schedule item detail screen, named by its analytics screen name [screenName]. */
public fun Screen.Companion.scheduleItemDetail(screenName: String): ScreenInfo = ScreenInfo(name = screenName, klass = "ScheduleItemDetailFragment")

/** A schedule item added to My Schedule. */
public fun EventName.Companion.addMyScheduleEvent(): EventName = EventName("add_my_schedule")

/** A schedule item removed from My Schedule. */
public fun EventName.Companion.removeMyScheduleEvent(): EventName = EventName("remove_my_schedule")

/**
 * The activity detail screen, named by its analytics screen name [id].
 */
public fun Screen.Companion.getSchedulePageLabel(id: String): ScreenInfo = ScreenInfo(name = id, klass = "ActivityDetailFragment")

/** An activity added to My Activities. */
public fun EventName.Companion.addToMyActivities(): EventName = EventName("add_to_my_activities")

/** An activity removed from My Activities. */
public fun EventName.Companion.removeFromMyActivities(): EventName = EventName("remove_from_my_activities")
