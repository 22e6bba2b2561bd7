package com.allevan.event.scheduleItem.data.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.p;
import androidx.room.q0;
import androidx.room.t0;
import androidx.room.util.b;
import androidx.room.util.c;
import androidx.sqlite.db.k;

import com.allevan.event.dao.StringListConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes ScheduleItemEntity rows. photos and tags are stored as single encoded strings,
 * and the same converter instance decodes them on read.
 */
public final class ScheduleItemDaoImpl implements ScheduleItemDao {
    public final StringListConverter converters = new StringListConverter();
    public final q0 database;
    public final p<ScheduleItemEntity> insertionAdapter;

    public ScheduleItemDaoImpl(@NonNull q0 database) {
        this.database = database;
        this.insertionAdapter = new p<ScheduleItemEntity>(database) {
            @Override // androidx.room.p
            public String d() {
                // ABORT is SQLite's conflict clause: a row that breaks a constraint fails that
                // statement, and the exception leaves insert through its try block.
                return "INSERT OR ABORT INTO `ScheduleItemEntity` (`id`,`activityId`,`stageId`,`name`,`subtitle`,`description`,`photos`,`tags`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override // androidx.room.p
            public void g(@NonNull k statement, @NonNull ScheduleItemEntity scheduleItemEntity) {
                statement.H(1, scheduleItemEntity.getId());
                statement.H(2, scheduleItemEntity.getActivityId());
                if (scheduleItemEntity.getStageId() == null) {
                    statement.a0(3);
                } else {
                    statement.H(3, scheduleItemEntity.getStageId().longValue());
                }
                if (scheduleItemEntity.getName() == null) {
                    statement.a0(4);
                } else {
                    statement.q(4, scheduleItemEntity.getName());
                }
                if (scheduleItemEntity.getSubtitle() == null) {
                    statement.a0(5);
                } else {
                    statement.q(5, scheduleItemEntity.getSubtitle());
                }
                if (scheduleItemEntity.getDescription() == null) {
                    statement.a0(6);
                } else {
                    statement.q(6, scheduleItemEntity.getDescription());
                }
                // photos and tags are encoded before binding. A null encoding takes the same
                // branch as a null field.
                String encodedPhotos = ScheduleItemDaoImpl.this.converters.encodeStringList(scheduleItemEntity.getPhotos());
                if (encodedPhotos == null) {
                    statement.a0(7);
                } else {
                    statement.q(7, encodedPhotos);
                }
                String encodedTags = ScheduleItemDaoImpl.this.converters.encodeStringList(scheduleItemEntity.getTags());
                if (encodedTags == null) {
                    statement.a0(8);
                } else {
                    statement.q(8, encodedTags);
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
        this.database.d();
        this.database.e();
        // The insertion and the call after it sit inside try, so the call in finally runs whether
        // insertion succeeds or throws. A throwing insertion skips the call that follows it.
        try {
            this.insertionAdapter.h(list);
            this.database.C();
        } finally {
            this.database.k();
        }
    }

    @Override // com.allevan.event.scheduleItem.data.database.ScheduleItemDao
    public ScheduleItemEntity getScheduleItemById(long id) {
        t0 query = t0.f("SELECT * FROM ScheduleItemEntity WHERE id LIKE ?", 1);
        query.H(1, id);
        this.database.d();
        ScheduleItemEntity scheduleItemEntity = null;
        Cursor cursor = c.b(this.database, query, false, null);
        try {
            int idIndex = b.e(cursor, "id");
            int activityIdIndex = b.e(cursor, "activityId");
            int stageIdIndex = b.e(cursor, "stageId");
            int nameIndex = b.e(cursor, "name");
            int subtitleIndex = b.e(cursor, "subtitle");
            int descriptionIndex = b.e(cursor, "description");
            int photosIndex = b.e(cursor, "photos");
            int tagsIndex = b.e(cursor, "tags");
            // Only the first matching row is read. With no match the method returns null.
            if (cursor.moveToFirst()) {
                long itemId = cursor.getLong(idIndex);
                long activityId = cursor.getLong(activityIdIndex);
                // stageId and the text columns are checked with isNull first, so a NULL column
                // stays null instead of being read as a number or string.
                Long stageId = cursor.isNull(stageIdIndex) ? null : Long.valueOf(cursor.getLong(stageIdIndex));
                String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                String subtitle = cursor.isNull(subtitleIndex) ? null : cursor.getString(subtitleIndex);
                String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                String photos = cursor.isNull(photosIndex) ? null : cursor.getString(photosIndex);
                List<String> photoList = this.converters.decodeStringList(photos);
                String tags = cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex);
                scheduleItemEntity = new ScheduleItemEntity(itemId, activityId, stageId, name, subtitle, description, photoList, this.converters.decodeStringList(tags));
            }
            return scheduleItemEntity;
        } finally {
            cursor.close();
            query.i();
        }
    }

    @Override // com.allevan.event.scheduleItem.data.database.ScheduleItemDao
    public List<ScheduleItemEntity> getScheduleItemsForActivity(long activityIdFilter) {
        t0 query = t0.f("SELECT * FROM ScheduleItemEntity WHERE activityId LIKE ?", 1);
        query.H(1, activityIdFilter);
        this.database.d();
        Cursor cursor = c.b(this.database, query, false, null);
        try {
            int idIndex = b.e(cursor, "id");
            int activityIdIndex = b.e(cursor, "activityId");
            int stageIdIndex = b.e(cursor, "stageId");
            int nameIndex = b.e(cursor, "name");
            int subtitleIndex = b.e(cursor, "subtitle");
            int descriptionIndex = b.e(cursor, "description");
            int photosIndex = b.e(cursor, "photos");
            int tagsIndex = b.e(cursor, "tags");
            ArrayList<ScheduleItemEntity> arrayList = new ArrayList<>(cursor.getCount());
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
            query.i();
        }
    }
}
