/*
 * Serializable time slot as it arrives in content. The dates stay as text, and a missing startDate
 * or endDate key defaults to null.
 */
package com.allevan.event.timeSlot.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContentTimeSlot(
    @SerialName("id") val id: Long,
    @SerialName("scheduleItemId") val scheduleItemId: Long,
    @SerialName("dayOfEvent") val dayOfEventText: String,
    @SerialName("startDate") val startDateText: String? = null,
    @SerialName("endDate") val endDateText: String? = null,
)
