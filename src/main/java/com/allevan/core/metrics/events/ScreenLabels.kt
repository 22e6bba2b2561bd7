package com.allevan.core.metrics.events

import com.allevan.core.metrics.labels.EventName
import com.allevan.core.metrics.labels.EventParameter

/**
 * This file is used to add static labels to [EventName] and [EventParameter].
 */

// Event Names

/** Name value for `Screen View` events */
public val EventName.Companion.screenView: EventName by lazy { EventName("screen_view") }

// Event Parameters

/** Name value for `Screen View` event `Screen Name` parameter. */
public val EventParameter.Companion.screenName: EventParameter by lazy { EventParameter("screen_name") }

/** Name value for `Screen View` event `Screen Class` parameter. */
public val EventParameter.Companion.screenClass: EventParameter by lazy { EventParameter("screen_class") }

/** Same as [screenName]. */
public val EventParameter.Companion.screenNameLabel: EventParameter get() = screenName

/** Same as [screenClass]. */
public val EventParameter.Companion.screenClassLabel: EventParameter get() = screenClass

/** Same as [screenName]. */
@JvmName("screenNameLabelOf")
public fun EventParameter.Companion.getScreenNameLabel(): EventParameter = screenName
