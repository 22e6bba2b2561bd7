/*
 * Room DAO for ContentActivityEntity rows. It reads rows with SQL the caller builds or by primary
 * key, and it inserts lists that overwrite any row with the same id.
 */
package com.allevan.event.activity.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * DAO to query activities from the database.
 * */
@Dao
interface ActivityDao {

    /**
     * The caller supplies the whole statement, and the columns it selects must map onto
     * ContentActivityEntity.
     */
    @RawQuery
    fun queryActivities(query: SupportSQLiteQuery): List<ContentActivityEntity>

    @Query("SELECT * FROM ContentActivityEntity WHERE id = :activityId LIMIT 1")
    fun getActivityById(activityId: Long): ContentActivityEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertActivities(activities: List<ContentActivityEntity>)

}
