package com.allevan.event.activity.ui.activitydetail

import com.allevan.core.data.KiboSerializable
import com.allevan.event.scheduleItem.data.MyScheduleEditingInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * The params of `Event.ActivityDetail`: the activity to show, the My Schedule icons of its
 * schedule items, the stage header's map-pin icon, the My Activities icons, the route link a
 * schedule item tap opens (with `scheduleItemId`) and the screen-view metric's screen name.
 */
@Serializable
public data class ActivityDetailData(
    public val activityId: Long,
    public val myScheduleEditing: MyScheduleEditingInfo? = null,
    public val stageDetailIcon: String? = null,
    public val favoritesEditing: FavoritesEditing? = null,
    public val onScheduleItemTap: String? = null,
    public val analytics: Analytics,
) : KiboSerializable<ActivityDetailData> {

    override fun getSerializer(): KSerializer<ActivityDetailData> = serializer()

    @Serializable
    public data class Analytics(public val screenName: String)
}
