/*
 * Serializable holder of two icon strings and a nullable flag that defaults to true when omitted.
 */
package com.allevan.event.scheduleItem.data

import kotlinx.serialization.Serializable

@Serializable
public data class MyScheduleEditingInfo(
    val addIcon: String,
    val removeIcon: String,
    val onMainScheduleItem: Boolean? = true,
)
