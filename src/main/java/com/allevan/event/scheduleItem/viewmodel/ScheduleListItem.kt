package com.allevan.event.scheduleItem.viewmodel

import com.allevan.event.timeSlot.TimeSlot
import com.allevan.interfacekit.favorites.FavoriteItem
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.WidgetCollectionView
import com.allevan.toolkit.extensions.formatZonedDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.FormatStyle

/**
 * A row of the schedule list: a start-time header, a schedule item or a widget collection.
 */
public sealed class ScheduleListItem {

    /** The header of the items starting at one time. */
    public data class Header(val title: String) : ScheduleListItem()

    public data class TimeItem(val index: Int, val value: String) : ScheduleListItem()

    /** One time slot of a schedule item; [stageName] is the translated stage, if any. */
    public data class ScheduleItem(
        val id: Long,
        val title: String,
        val timeSlot: TimeSlot,
        val stageId: Long?,
        val stageName: String?,
        val tags: List<String>,
        val isInMySchedule: Boolean,
    ) : ScheduleListItem(), FavoriteItem {
        override val itemId: Long get() = id
        val name: String get() = title
    }

    public data class WidgetCollection(
        val position: Int,
        val widgets: List<WidgetCollectionView.WidgetItem>,
    ) : ScheduleListItem()
}

/** Start-time headers, shown in the event's time zone. */
public object DateHeader {
    public fun create(time: ZonedDateTime, zoneId: ZoneId): ScheduleListItem.Header =
        ScheduleListItem.Header(time.formatZonedDateTime(null, FormatStyle.SHORT, zoneId))
}
