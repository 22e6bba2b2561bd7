/*
 * Writes TimeSlotEntity rows to the SQLite table TimeSlotEntity through Room and reads back the
 * rows that belong to one schedule item. insertAll passes the list to an insertion adapter that
 * binds five fields per entity inside one transaction. getByScheduleItemId runs a SELECT, finds
 * columns by name and rebuilds each entity. Both methods assert that they are not inside a
 * suspending transaction and block the calling thread.
 */
package com.allevan.event.timeSlot.data.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TimeSlotRoomDao implements TimeSlotDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<TimeSlotEntity> __insertionAdapterOfTimeSlotEntity;

    public TimeSlotRoomDao(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfTimeSlotEntity = new EntityInsertionAdapter<TimeSlotEntity>(database) {
            // Binds id and scheduleItemId as longs at positions 1 and 2, then the three date
            // strings at 3 to 5, using bindNull when a string is null.
            @Override
            public void bind(SupportSQLiteStatement statement, TimeSlotEntity timeSlotEntity) {
                statement.bindLong(1, timeSlotEntity.getId());
                statement.bindLong(2, timeSlotEntity.getScheduleItemId());
                if (timeSlotEntity.getDayOfEvent() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, timeSlotEntity.getDayOfEvent());
                }
                if (timeSlotEntity.getStartDate() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, timeSlotEntity.getStartDate());
                }
                if (timeSlotEntity.getEndDate() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, timeSlotEntity.getEndDate());
                }
            }

            @Override
            public String createQuery() {
                // The column order here must match the bind positions. OR ABORT fails the
                // statement on a constraint violation, and insertAll then rolls back the whole
                // batch.
                return "INSERT OR ABORT INTO `TimeSlotEntity` (`id`,`scheduleItemId`,`dayOfEvent`,`startDate`,`endDate`) VALUES (?,?,?,?,?)";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override // com.allevan.event.timeSlot.data.database.TimeSlotDao
    public void insertAll(List<TimeSlotEntity> list) {
        this.__db.assertNotSuspendingTransaction();
        // Any exception from insert skips setTransactionSuccessful, so endTransaction discards
        // every row of this call.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfTimeSlotEntity.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.allevan.event.timeSlot.data.database.TimeSlotDao
    public List<TimeSlotEntity> getByScheduleItemId(long scheduleItemId) {
        // LIKE compares text forms, so binding 7 returns every slot whose scheduleItemId reads 7;
        // several rows can match, and all of them are returned.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM TimeSlotEntity WHERE scheduleItemId LIKE ?", 1);
        query.bindLong(1, scheduleItemId);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int scheduleItemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scheduleItemId");
            int dayOfEventIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dayOfEvent");
            int startDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
            int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
            // An item with no slots yields an empty list rather than null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new TimeSlotEntity(cursor.getLong(idIndex), cursor.getLong(scheduleItemIdIndex), cursor.isNull(dayOfEventIndex) ? null : cursor.getString(dayOfEventIndex), cursor.isNull(startDateIndex) ? null : cursor.getString(startDateIndex), cursor.isNull(endDateIndex) ? null : cursor.getString(endDateIndex)));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the pooled query released even when building an entity
            // throws.
            cursor.close();
            query.release();
        }
    }
}
