/*
 * Stores StageEntity objects in the SQLite table StageEntity through Room and reads them back.
 * insertAll hands the list to an insertion adapter that binds each entity's six fields to an
 * INSERT statement inside one transaction. getAll and getById run SELECT queries, find columns by
 * name and rebuild entities row by row. The photos and tags lists pass through the one
 * StringListConverter in both directions, so whatever encodeStringList writes must be something
 * decodeStringList can read. Every public method first asserts that it is not inside a suspending
 * transaction and then runs on the calling thread.
 */
package com.allevan.event.stage.data;

import android.database.Cursor;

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

public final class StageRoomDao implements StageDao {
    /**
     * Database for every transaction and query here; the insertion adapter is built on this same
     * instance.
     */
    public final RoomDatabase __db;
    /**
     * Holds the INSERT statement and its bind step; insertAll is its only user in this class.
     */
    public final EntityInsertionAdapter<StageEntity> __insertionAdapterOfStageEntity;
    /**
     * Shared by bind for writing and by getAll and getById for reading the list columns.
     */
    public final StringListConverter converter = new StringListConverter();

    public StageRoomDao(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfStageEntity = new EntityInsertionAdapter<StageEntity>(database) {
            // Fills placeholders 1 to 6 in the column order of createQuery. Each nullable text
            // field is checked first, so a null value is stored as SQL NULL through bindNull.
            @Override
            public void bind(SupportSQLiteStatement statement, StageEntity stageEntity) {
                statement.bindLong(1, stageEntity.getId());
                if (stageEntity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, stageEntity.getName());
                }
                if (stageEntity.getSubtitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, stageEntity.getSubtitle());
                }
                // Photos and tags are stored as encoded strings.
                String encodedPhotos = StageRoomDao.this.converter.encodeStringList(stageEntity.getPhotos());
                // When the converter returns null for a list, the column is stored as NULL, and
                // reading it back passes null into decodeStringList.
                if (encodedPhotos == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, encodedPhotos);
                }
                String encodedTags = StageRoomDao.this.converter.encodeStringList(stageEntity.getTags());
                if (encodedTags == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, encodedTags);
                }
                if (stageEntity.getStageDetailLink() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, stageEntity.getStageDetailLink());
                }
            }

            @Override
            public String createQuery() {
                // The column list must keep the same order as the bind indexes, so tags stays at
                // position 5. OR ABORT makes a constraint violation fail the statement with an
                // exception.
                return "INSERT OR ABORT INTO `StageEntity` (`id`,`name`,`subtitle`,`photos`,`tags`,`stageDetailLink`) VALUES (?,?,?,?,?,?)";
            }
        };
    }

    /**
     * No converters are asked for from outside, since the list converter is created directly in
     * the field.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override // com.allevan.event.stage.data.StageDao
    public void insertAll(List<StageEntity> list) {
        this.__db.assertNotSuspendingTransaction();
        // If any row fails, setTransactionSuccessful is skipped, so endTransaction rolls back the
        // rows already inserted in this call and the table is left as before.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfStageEntity.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.allevan.event.stage.data.StageDao
    public List<StageEntity> getAll() {
        // Acquired from Room's pool with zero arguments and handed back by release in the finally
        // block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StageEntity", 0);
        this.__db.assertNotSuspendingTransaction();
        // false requests no copied cursor, and null passes no cancellation signal.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Columns are found by name, so their order in SELECT * does not matter; a missing
            // column throws IllegalArgumentException.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int subtitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subtitle");
            int photosIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photos");
            int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            int stageDetailLinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stageDetailLink");
            // With no rows the loop never runs, and an empty list is returned rather than null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String subtitle = cursor.isNull(subtitleIndex) ? null : cursor.getString(subtitleIndex);
                List<String> photos = this.converter.decodeStringList(cursor.isNull(photosIndex) ? null : cursor.getString(photosIndex));
                List<String> tags = this.converter.decodeStringList(cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex));
                arrayList.add(new StageEntity(id, name, subtitle, photos, tags, cursor.isNull(stageDetailLinkIndex) ? null : cursor.getString(stageDetailLinkIndex)));
            }
            return arrayList;
        } finally {
            // Closing the cursor and releasing the query happen even if reading a row throws.
            cursor.close();
            query.release();
        }
    }

    @Override // com.allevan.event.stage.data.StageDao
    public StageEntity getById(long id) {
        StageEntity stageEntity;
        // LIKE compares the text forms of id and the bound number, so binding 42 selects the row
        // whose id reads 42; a bound integer holds no % or _ wildcard.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StageEntity WHERE id LIKE ?", 1);
        query.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int subtitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subtitle");
            int photosIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photos");
            int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            int stageDetailLinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stageDetailLink");
            // moveToFirst is false when no row matched, which makes the method return null; if
            // several rows matched, only the first is read.
            if (cursor.moveToFirst()) {
                long stageId = cursor.getLong(idIndex);
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String subtitle = cursor.isNull(subtitleIndex) ? null : cursor.getString(subtitleIndex);
                List<String> photos = this.converter.decodeStringList(cursor.isNull(photosIndex) ? null : cursor.getString(photosIndex));
                List<String> tags = this.converter.decodeStringList(cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex));
                stageEntity = new StageEntity(stageId, name, subtitle, photos, tags, cursor.isNull(stageDetailLinkIndex) ? null : cursor.getString(stageDetailLinkIndex));
            } else {
                stageEntity = null;
            }
            return stageEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
