/*
 * Reads and writes schedule items in the ScheduleItemEntity table with one batch insert and two
 * queries, one by item id and one by activity id. Writes go through an insertion adapter that maps
 * each entity field to a numbered placeholder, and reads map cursor columns back to the same eight
 * fields. Both directions turn the photo and tag lists into single strings with the shared
 * StringListConverter, so its encode and decode sides must stay compatible. Each method asserts it
 * is not inside a suspending transaction, and each query and cursor it acquires is released in a
 * finally block.
 */
package com.allevan.event.scheduleItem.data.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.allevan.event.dao.StringListConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ScheduleItemDaoImpl implements ScheduleItemDao {
    /**
     * One converter instance serves the insert binding and both read paths, turning a list into
     * one string column and back.
     */
    public final StringListConverter converters = new StringListConverter();
    public final RoomDatabase database;
    /**
     * Built once in the constructor, the adapter holds the INSERT SQL and the binding logic and is
     * reused for every insert call.
     */
    public final EntityInsertionAdapter<ScheduleItemEntity> insertionAdapter;

    public ScheduleItemDaoImpl(@NonNull RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ScheduleItemEntity>(database) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                // OR ABORT makes a constraint conflict fail the statement instead of replacing or
                // skipping the row; inside insert's transaction that exception leaves before
                // setTransactionSuccessful, so the whole batch is rolled back.
                return "INSERT OR ABORT INTO `ScheduleItemEntity` (`id`,`activityId`,`stageId`,`name`,`subtitle`,`description`,`photos`,`tags`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull ScheduleItemEntity scheduleItemEntity) {
                // Placeholders are 1-based and follow the column list in the query, with id at 1
                // and tags at 8, so a column added to the query needs a matching bind at the same
                // position.
                statement.bindLong(1, scheduleItemEntity.getId());
                statement.bindLong(2, scheduleItemEntity.getActivityId());
                // Nullable fields are checked and bound with bindNull, while id and activityId are
                // bound without a check; stageId is a boxed Long and is unboxed only after the
                // null test.
                if (scheduleItemEntity.getStageId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, scheduleItemEntity.getStageId().longValue());
                }
                if (scheduleItemEntity.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, scheduleItemEntity.getName());
                }
                if (scheduleItemEntity.getSubtitle() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, scheduleItemEntity.getSubtitle());
                }
                if (scheduleItemEntity.getDescription() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, scheduleItemEntity.getDescription());
                }
                // When the converter returns null for a list, the column is stored as SQL NULL
                // rather than as an encoded string.
                String encodedPhotos = ScheduleItemDaoImpl.this.converters.encodeStringList(scheduleItemEntity.getPhotos());
                if (encodedPhotos == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, encodedPhotos);
                }
                String encodedTags = ScheduleItemDaoImpl.this.converters.encodeStringList(scheduleItemEntity.getTags());
                if (encodedTags == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, encodedTags);
                }
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override // com.allevan.event.scheduleItem.data.database.ScheduleItemDao
    public void insert(@NonNull List<ScheduleItemEntity> list) {
        // Room's check against blocking calls inside a suspending transaction runs before this
        // method opens its own transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Inserts every entity of the list with the one compiled statement; an empty list
            // opens and commits a transaction with no rows written.
            this.insertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached, so an exception
            // on any row undoes every row of the batch.
            this.database.endTransaction();
        }
    }

    @Override // com.allevan.event.scheduleItem.data.database.ScheduleItemDao
    public ScheduleItemEntity getScheduleItemById(long id) {
        // The bound value is a number with no wildcard characters, so LIKE here matches only ids
        // whose text equals it: 42 matches 42 but not 142. The query comes from Room's pool with
        // one argument slot.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ScheduleItemEntity WHERE id LIKE ?", 1);
        query.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        ScheduleItemEntity scheduleItemEntity = null;
        // false leaves the cursor uncopied, and null supplies no cancellation signal.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Column indexes are resolved once by name, so the mapping does not depend on the
            // column order of SELECT *; a missing column throws instead of reading the wrong
            // field.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int activityIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activityId");
            int stageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stageId");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int subtitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subtitle");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int photosIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photos");
            int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            // Only the first row is read; when nothing matches, the method returns null.
            if (cursor.moveToFirst()) {
                long itemId = cursor.getLong(idIndex);
                long activityId = cursor.getLong(activityIdIndex);
                // Each nullable column is tested with isNull first, so a NULL value becomes a Java
                // null rather than a number or string.
                Long stageId = cursor.isNull(stageIdIndex) ? null : Long.valueOf(cursor.getLong(stageIdIndex));
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String subtitle = cursor.isNull(subtitleIndex) ? null : cursor.getString(subtitleIndex);
                String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                String photos = cursor.isNull(photosIndex) ? null : cursor.getString(photosIndex);
                // decodeStringList receives null when the column is NULL, and whatever it returns
                // in that case goes straight into the entity.
                List<String> photoList = this.converters.decodeStringList(photos);
                String tags = cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex);
                scheduleItemEntity = new ScheduleItemEntity(itemId, activityId, stageId, name, subtitle, description, photoList, this.converters.decodeStringList(tags));
            }
            return scheduleItemEntity;
        } finally {
            // Closing the cursor and releasing the pooled query run even when the mapping throws;
            // release returns the query object to Room's pool for reuse.
            cursor.close();
            query.release();
        }
    }

    @Override // com.allevan.event.scheduleItem.data.database.ScheduleItemDao
    public List<ScheduleItemEntity> getScheduleItemsForActivity(long activityIdFilter) {
        // Uses the same number-only LIKE matching as the lookup by id, here on activityId, so one
        // call returns every item of that activity.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ScheduleItemEntity WHERE activityId LIKE ?", 1);
        query.bindLong(1, activityIdFilter);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int activityIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activityId");
            int stageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stageId");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int subtitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subtitle");
            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int photosIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photos");
            int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            // The list is pre-sized from the row count; no rows gives an empty list, never null.
            ArrayList<ScheduleItemEntity> arrayList = new ArrayList<>(cursor.getCount());
            // moveToNext starts before the first row and visits each row once, in the order the
            // query returns them.
            while (cursor.moveToNext()) {
                long itemId = cursor.getLong(idIndex);
                long activityId = cursor.getLong(activityIdIndex);
                Long stageId = cursor.isNull(stageIdIndex) ? null : Long.valueOf(cursor.getLong(stageIdIndex));
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String subtitle = cursor.isNull(subtitleIndex) ? null : cursor.getString(subtitleIndex);
                String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                String photos = cursor.isNull(photosIndex) ? null : cursor.getString(photosIndex);
                List<String> photoList = this.converters.decodeStringList(photos);
                String tags = cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex);
                arrayList.add(new ScheduleItemEntity(itemId, activityId, stageId, name, subtitle, description, photoList, this.converters.decodeStringList(tags)));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
