package com.allevan.event.metrics

import com.allevan.core.metrics.Screen
import com.allevan.core.metrics.ScreenInfo
import com.allevan.core.metrics.labels.EventName

/**
 * The activities list screen, named by its analytics screen name [id].
 */
public fun Screen.Companion.activityListTag(id: String): ScreenInfo = ScreenInfo(name = id, klass = "ActivitiesListFragment")

/**
 * The activity detail screen, named by its analytics screen name [id].
 */
public fun Screen.Companion.getSchedulePageLabel(id: String): ScreenInfo = ScreenInfo(name = id, klass = "ActivityDetailFragment")

/** An activity added to My Activities. */
public fun EventName.Companion.addToMyActivities(): EventName = EventName("add_to_my_activities")

/** An activity removed from My Activities. */
public fun EventName.Companion.removeFromMyActivities(): EventName = EventName("remove_from_my_activities")
