/*
 * Defines the Room database for event data, exposing one DAO per entity group, a shared flow
 * naming the file to seed the database from, and the migrations from schema version 2 up to 5.
 */
package com.allevan.event.dao

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.allevan.event.activity.data.database.ActivityDao
import com.allevan.event.data.database.TimedScheduleItemDao
import com.allevan.event.scheduleItem.data.database.ScheduleItemDao
import com.allevan.event.stage.data.StageDao
import com.allevan.event.timeSlot.data.database.TimeSlotDao
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow

abstract class EventDatabase : RoomDatabase() {

    abstract val activityDao: ActivityDao

    abstract val scheduleItemDao: ScheduleItemDao

    abstract val stageDao: StageDao

    abstract val timeSlotDao: TimeSlotDao

    abstract val eventDao: TimedScheduleItemDao

    companion object {
        /**
         * Shared by all instances; RoomDatabaseHelper collects it and builds a new database each
         * time it changes, with null meaning no seed file.
         */
        val databaseFile = MutableStateFlow<File?>(null)

        /**
         * Adds a tags column to three tables; NOT NULL needs a default for rows that already
         * exist, so each starts as an empty JSON list, the form StringListConverter reads and
         * writes.
         */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE ContentActivityEntity ADD COLUMN tags TEXT NOT NULL DEFAULT '[]'")
                database.execSQL("ALTER TABLE ScheduleItemEntity ADD COLUMN tags TEXT NOT NULL DEFAULT '[]'")
                database.execSQL("ALTER TABLE StageEntity ADD COLUMN tags TEXT NOT NULL DEFAULT '[]'")
            }
        }
        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE StageEntity ADD COLUMN stageDetailLink TEXT")
            }
        }
        /**
         * Added as nullable, so existing activities keep no order value.
         */
        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE ContentActivityEntity ADD COLUMN activityOrder INTEGER")
            }
        }
    }
}
