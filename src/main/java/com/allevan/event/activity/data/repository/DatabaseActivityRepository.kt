/*
 * Implements ActivityRepository by waiting for a non-null database from EventDatabaseProvider,
 * running DAO queries on backgroundContext and converting entities to ContentActivity.
 */
package com.allevan.event.activity.data.repository

import androidx.sqlite.db.SimpleSQLiteQuery
import com.allevan.event.activity.ContentActivity
import com.allevan.event.activity.toContentActivity
import com.allevan.event.dao.EventDatabaseProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Access database DAO to retrieve [ContentActivity]
 * */
internal class DatabaseActivityRepository(
    private val databaseHelper: EventDatabaseProvider,
    private val backgroundContext: CoroutineContext,
) : ActivityRepository {

    override suspend fun getActivitiesForTags(query: String?): Flow<List<ContentActivity>> {
        // A non-null query is placed verbatim after WHERE, while null yields an empty clause, so
        // every row is selected.
        val databaseQuery = query
            ?.let { "WHERE $query" }
            .orEmpty()

        val sqLiteQuery = SimpleSQLiteQuery("SELECT * FROM ContentActivityEntity $databaseQuery")

        // Each non-null database emission reruns the query, and flowOn moves the upstream mapping
        // onto backgroundContext instead of the collector's context.
        return databaseHelper.database.filterNotNull()
            .map { database -> database.activityDao.queryActivities(sqLiteQuery).map { it.toContentActivity() } }
            .flowOn(backgroundContext)
    }

    override suspend fun getActivityById(activityId: Long): Flow<ContentActivity?> {
        // Emits null when no row matches activityId.
        return databaseHelper.database.filterNotNull()
            .map { database -> database.activityDao.getActivityById(activityId)?.toContentActivity() }
            .flowOn(backgroundContext)
    }
}
