package com.allevan.event.metrics

import com.allevan.core.metrics.Screen
import com.allevan.core.metrics.ScreenInfo

/**
 * The activities list screen, named by its analytics screen name [id].
 */
public fun Screen.Companion.activityListTag(id: String): ScreenInfo = ScreenInfo(name = id, klass = "ActivitiesListFragment")
