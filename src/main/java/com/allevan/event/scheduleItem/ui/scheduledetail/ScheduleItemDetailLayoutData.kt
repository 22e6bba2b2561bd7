/*
 * Carries the same schedule item detail values together with a RedirectionHash, reusing
 * ScheduleItemDetailData.Analytics for the analytics field.
 */
package com.allevan.event.scheduleItem.ui.scheduledetail

import com.allevan.core.data.KiboSerializable
import com.allevan.event.scheduleItem.data.MyScheduleEditingInfo
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Unlike ScheduleItemDetailData, myScheduleEditingInfo has no default here, so callers must pass
 * it explicitly even when it is null.
 */
@Serializable
data class ScheduleItemDetailLayoutData(
    val scheduleItemId: Long,
    val myScheduleEditingInfo: MyScheduleEditingInfo?,
    val stageDetailIcon: String,
    val analytics: ScheduleItemDetailData.Analytics,
    val redirectionHash: RedirectionHash
) : KiboSerializable<ScheduleItemDetailLayoutData> {

    /**
     * Hands back the plugin-generated serializer for KiboSerializable.
     */
    override fun getSerializer(): KSerializer<ScheduleItemDetailLayoutData> = serializer()
}
