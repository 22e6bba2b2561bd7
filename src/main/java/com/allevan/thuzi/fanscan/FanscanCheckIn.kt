package com.allevan.thuzi.fanscan

import kotlinx.serialization.Serializable

/**
 * date defaults to the creation time in epoch milliseconds; attempts starts at zero and is
 * mutable.
 */
@Serializable
data class FanscanCheckIn(
    val checkInUrl: String,
    val moduleId: String,
    val project: String,
    var attempts: Int = 0,
    val date: Long = System.currentTimeMillis()
)
