package com.allevan.event.scheduleItem.ui.timeline

/** The schedule item of a tapped timeline card. */
public data class TimelineItem(val itemId: Long)
