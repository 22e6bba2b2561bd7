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

/** A schedule item added to My Schedule. */
public fun EventName.Companion.addMyScheduleEvent(): EventName = EventName("add_my_schedule")

/** A schedule item removed from My Schedule. */
public fun EventName.Companion.removeMyScheduleEvent(): EventName = EventName("remove_my_schedule")

