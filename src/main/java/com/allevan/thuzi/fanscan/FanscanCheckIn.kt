package com.allevan.thuzi.fanscan

import kotlinx.serialization.Serializable

/**
 * date defaults to the creation time in epoch milliseconds; retryAttemptNumber starts at zero
 * and is mutable.
 */
@Serializable
data class FanscanCheckIn(
    val locationId: String,
    val modulesIds: String,
    val projectId: String,
    var retryAttemptNumber: Int = 0,
    val date: Long = System.currentTimeMillis()
)
