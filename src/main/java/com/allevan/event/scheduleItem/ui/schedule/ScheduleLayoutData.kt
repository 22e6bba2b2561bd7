package com.allevan.event.scheduleItem.ui.schedule

import com.allevan.core.data.KiboSerializable
import com.allevan.event.scheduleItem.data.MyScheduleEditingInfo
import com.allevan.interfacekit.filtering.FilteringInfo
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.widgets.ui.widgetcollection.integration.WidgetCollectionCellLayoutData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * The schedule screen's layout data, built by [ScheduleFeature] from [ScheduleData]: [defaultUI]
 * is "timeline" to open on the timeline, [onScheduleItemTap] the route link an item opens.
 */
@Serializable
public data class ScheduleLayoutData(
    val title: String?,
    val showMySchedule: Boolean,
    val displayImages: Boolean,
    val myScheduleEditing: MyScheduleEditingInfo?,
    val emptyScheduleImage: String,
    val onScheduleItemTap: String,
    val filtering: FilteringInfo?,
    val reminders: ScheduleData.Reminders?,
    val defaultUI: String,
    val timeline: ScheduleData.Timeline?,
    val search: Search?,
    val collections: List<WidgetCollectionCellLayoutData>?,
    val analytics: ScheduleData.Analytics,
    val hash: RedirectionHash,
) : KiboSerializable<ScheduleLayoutData> {

    /** The search button's route link. */
    @Serializable
    public data class Search(val url: String) {
        public companion object {
            public fun from(search: ScheduleData.Search?): Search? = search?.let { Search(it.onTapRouteLink) }
        }
    }

    override fun getSerializer(): KSerializer<ScheduleLayoutData> = serializer()
}
