/*
 * Holds the serializable input for a schedule item detail: the item id, optional editing info, an
 * icon string and the analytics screen name.
 */
package com.allevan.event.scheduleItem.ui.scheduledetail

import com.allevan.core.data.KiboSerializable
import com.allevan.event.scheduleItem.data.MyScheduleEditingInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable
data class ScheduleItemDetailData(
    val scheduleItemId: Long,
    val myScheduleEditing: MyScheduleEditingInfo? = null,
    val stageDetailIcon: String,
    val analytics: Analytics
) : KiboSerializable<ScheduleItemDetailData> {

    /**
     * Nested so that ScheduleItemDetailLayoutData can reuse the same analytics shape.
     */
    @Serializable
    data class Analytics(
        val screenName: String
    )

    /**
     * Returns the generated serializer, which lets KiboSerializable code get it from an instance.
     */
    override fun getSerializer(): KSerializer<ScheduleItemDetailData> = serializer()
}
