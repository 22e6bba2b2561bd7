/*
 * Holds the schedule screen's configuration, decoded with kotlinx.serialization, with nested types
 * grouping optional features; getSerializer exposes the generated serializer through the
 * KiboSerializable contract.
 */
package com.allevan.event.scheduleItem.ui.schedule

import com.allevan.core.data.KiboSerializable
import com.allevan.event.scheduleItem.data.MyScheduleEditingInfo
import com.allevan.interfacekit.filtering.FilteringInfo
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.WidgetCollectionCellData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without defaults (showMySchedule, emptyScheduleImage, onScheduleItemTap, defaultUI,
 * analytics) must appear in the input or decoding throws; nullable ones default to null when
 * omitted.
 */
@Serializable
data class ScheduleData(
    val title: String? = null,
    val showMySchedule: Boolean,
    val displayImages: Boolean = true,
    val myScheduleEditing: MyScheduleEditingInfo? = null,
    val emptyScheduleImage: String,
    val onScheduleItemTap: String,
    val defaultUI: String,
    val filtering: FilteringInfo? = null,
    val reminders: Reminders? = null,
    val search: Search? = null,
    val timeline: Timeline? = null,
    val collections: List<WidgetCollectionCellData>? = null,
    val analytics: Analytics,
) : KiboSerializable<ScheduleData> {

    @Serializable
    data class Reminders(
        val onTap: String,
    )

    /**
     * The link is read from the "onTap" key, matching the key Reminders uses.
     */
    @Serializable
    data class Search(
        @SerialName("onTap")
        val onTapRouteLink: String,
    )

    /**
     * An absent defaultDuration decodes as 45 and an absent preferredTimeToWidthRatio as 90.
     */
    @Serializable
    data class Timeline(
        val displayToggle: Boolean,
        val defaultDuration: Int = 45,
        val preferredTimeToWidthRatio: Int = 90,
        val buttonIcon: String,
        val emptyStateImage: String,
    )

    @Serializable
    data class Analytics(
        val screenName: String,
    )

    override fun getSerializer(): KSerializer<ScheduleData>
        = serializer()
}
