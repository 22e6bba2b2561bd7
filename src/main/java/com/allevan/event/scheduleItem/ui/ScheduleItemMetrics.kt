package com.allevan.event.scheduleItem.ui

import com.allevan.core.metrics.MetricsTag

/** The metric of an item added to My Schedule (its reminders follow) on the screen [screenName]. */
internal fun scheduleItemRemindersCreated(screenName: String, itemId: Long, itemName: String): MetricsTag =
    AddMyScheduleAnalytics(screenName, itemId, itemName)

/** The metric of an item removed from My Schedule (its reminders go with it). */
internal fun scheduleItemRemindersCancelled(screenName: String, itemId: Long, itemName: String): MetricsTag =
    RemoveMyScheduleAnalytics(screenName, itemId, itemName)
