package com.allevan.event.activity.data.repository

import com.allevan.event.activity.ContentActivity
import kotlinx.coroutines.flow.Flow

/**
 * Retrieves information about activities.
 * */
interface ActivityRepository {

    /**
     * Returns a list of activities. If the query is not provided, this will return a list
     * of all activities.
     * */
    suspend fun getActivitiesForTags(query: String? = null): Flow<List<ContentActivity>>

    /**
     * Returns a single activity by its id.
     * */
    suspend fun getActivityById(activityId: Long): Flow<ContentActivity?>
}
