/*
 * Maps ContentActivityEntity objects to and from rows of the ContentActivityEntity table. Writes
 * go through one insertion adapter that binds the seven fields in statement order inside a
 * transaction. Reads either run a caller-supplied query and turn each cursor row into an entity
 * through __readEntity, or look up a single row by id with strict column lookups. One
 * StringListConverter encodes the photo and tag lists into text on the way in and decodes them on
 * the way out. Every read closes its cursor in a finally block, so an exception while reading does
 * not leave the cursor open.
 */
package com.allevan.event.activity.data.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.allevan.event.dao.StringListConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for ContentActivityEntity rows. Every read and write goes through the RoomDatabase passed in,
 * and the photo and tag lists are stored as text through StringListConverter.
 */
public final class ContentActivityDaoImpl implements ActivityDao {
  /**
   * The database every method runs against. It is assigned once in the constructor and is also the
   * target of the insertion adapter.
   */
  public final RoomDatabase __db;

  /**
   * Built once per DAO and reused by every insertActivities call, so the INSERT text is prepared
   * from a single source.
   */
  public final EntityInsertionAdapter<ContentActivityEntity> __insertionAdapterOfContentActivityEntity;

  /**
   * One converter instance shared by bind, getActivityById and __readEntity, so the text written
   * for a list is decoded by the same converter that produced it.
   */
  public final StringListConverter __stringListConverter = new StringListConverter();

  public ContentActivityDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Parameter numbers 1 to 7 in bind follow the column order of the INSERT text. Reordering only
    // one of them puts values in the wrong columns.
    this.__insertionAdapterOfContentActivityEntity = new EntityInsertionAdapter<ContentActivityEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row whose id already exists replaces the stored row rather than
        // making the insert fail.
        return "INSERT OR REPLACE INTO `ContentActivityEntity` (`id`,`name`,`subtitle`,`description`,`photos`,`tags`,`activityOrder`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ContentActivityEntity entity) {
        // id is a primitive long and cannot be null, so it is bound directly at index 1 with no
        // null branch.
        statement.bindLong(1, entity.getId());
        // Each nullable string gets bindNull when the field is null, so the column receives SQL
        // NULL instead of a string value.
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getSubtitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSubtitle());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDescription());
        }
        // The photo list is encoded to one string before binding. Whatever the converter returns
        // decides the branch: null binds NULL and anything else binds that text at index 5.
        final String _tmp = __stringListConverter.encodeStringList(entity.getPhotos());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        final String _tmp_1 = __stringListConverter.encodeStringList(entity.getTags());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_1);
        }
        // activityOrder is a boxed Integer, so it can be null. A non-null value is unboxed and
        // widened to long for bindLong, and an order of 3 is stored as 3.
        if (entity.getActivityOrder() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getActivityOrder());
        }
      }
    };
  }

  @Override
  public void insertActivities(List<ContentActivityEntity> activities) {
    // Room's guard against running this blocking call inside a suspending transaction. It runs
    // before beginTransaction so the check happens before any state changes.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // setTransactionSuccessful() is reached only when insert() returns normally, while
    // endTransaction() runs in every case. A row that fails partway through the list therefore
    // skips setTransactionSuccessful().
    try {
      // Binds and executes the statement once per element, in list order. An empty list executes
      // nothing, and the transaction still commits.
      __insertionAdapterOfContentActivityEntity.insert(activities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ContentActivityEntity> queryActivities(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // Runs exactly the SQL the caller built. false asks DBUtil not to copy the cursor, and null
    // means no cancellation signal.
    Cursor cursor = DBUtil.query(__db, query, false, null);
    try {
      List<ContentActivityEntity> result;
      // The list is pre-sized to the row count. A query that matches no rows returns an empty
      // list, never null.
      result = new ArrayList<ContentActivityEntity>(cursor.getCount());
      while (cursor.moveToNext()) {
        final ContentActivityEntity _item;
        // __readEntity looks up column positions by name for each row, so a query that selects
        // only some columns still yields entities, with fallbacks for the missing fields.
        _item = __readEntity(cursor);
        result.add(_item);
      }
      return result;
    } finally {
      cursor.close();
    }
  }

  @Override
  public ContentActivityEntity getActivityById(long id) {
    final String _sql = "SELECT * FROM ContentActivityEntity WHERE id LIKE ?";
    // Takes a pooled statement sized for one argument. It must be handed back with release() in
    // the finally block, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws when a column is absent, unlike __readEntity, which accepts
      // absent columns. SELECT * here always returns all seven columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPhotos = CursorUtil.getColumnIndexOrThrow(_cursor, "photos");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfActivityOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "activityOrder");
      final ContentActivityEntity _result;
      // Only the first row is read. When no row matches the id, the method returns null rather
      // than throwing.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSubtitle;
        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
          _tmpSubtitle = null;
        } else {
          _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPhotos)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPhotos);
        }
        final List<String> _tmpPhotos;
        // decodeStringList is called even when the column held NULL, so the list the entity gets
        // in that case is whatever the converter returns for null.
        _tmpPhotos = __stringListConverter.decodeStringList(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        }
        final List<String> _tmpTags;
        _tmpTags = __stringListConverter.decodeStringList(_tmp_1);
        final Integer _tmpActivityOrder;
        if (_cursor.isNull(_cursorIndexOfActivityOrder)) {
          _tmpActivityOrder = null;
        } else {
          // A NULL activityOrder stays null instead of turning into 0, so the entity can tell a
          // missing order from an order of 0.
          _tmpActivityOrder = _cursor.getInt(_cursorIndexOfActivityOrder);
        }
        _result = new ContentActivityEntity(_tmpId,_tmpName,_tmpSubtitle,_tmpDescription,_tmpPhotos,_tmpTags,_tmpActivityOrder);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds one entity from the cursor's current row without moving the cursor. getColumnIndex
   * returns -1 for a column the query did not select, and each such column gets a fallback instead
   * of an exception. For example, a query selecting only id and name gives an entity with its id
   * and name, with subtitle, description, photos, tags and activityOrder all null.
   */
  public final ContentActivityEntity __readEntity(Cursor cursor) {
    final int _columnId = cursor.getColumnIndex("id");
    final int _columnName = cursor.getColumnIndex("name");
    final int _columnSubtitle = cursor.getColumnIndex("subtitle");
    final int _columnDescription = cursor.getColumnIndex("description");
    final int _columnPhotos = cursor.getColumnIndex("photos");
    final int _columnTags = cursor.getColumnIndex("tags");
    final int _columnActivityOrder = cursor.getColumnIndex("activityOrder");

    final long _idNotNull;
    // An absent id column yields 0, because a primitive long cannot hold null.
    _idNotNull = _columnId != -1 ? cursor.getLong(_columnId) : 0;

    final String _nameNotNull;
    if (_columnName == -1 || cursor.isNull(_columnName)) {
      _nameNotNull = null;
    } else {
      _nameNotNull = cursor.getString(_columnName);
    }

    final String _subtitleNotNull;
    if (_columnSubtitle == -1 || cursor.isNull(_columnSubtitle)) {
      _subtitleNotNull = null;
    } else {
      _subtitleNotNull = cursor.getString(_columnSubtitle);
    }

    final String _descriptionNotNull;
    if (_columnDescription == -1 || cursor.isNull(_columnDescription)) {
      _descriptionNotNull = null;
    } else {
      _descriptionNotNull = cursor.getString(_columnDescription);
    }

    final List<String> _photosNotNull;
    // Separates an absent column, where the list stays null and the converter is never called,
    // from a present column holding NULL, where null is passed to decodeStringList.
    if (_columnPhotos == -1) {
      _photosNotNull = null;
    } else {
      final String _photos;
      if (cursor.isNull(_columnPhotos)) {
        _photos = null;
      } else {
        _photos = cursor.getString(_columnPhotos);
      }
      _photosNotNull = __stringListConverter.decodeStringList(_photos);
    }

    final List<String> _tagsNotNull;
    if (_columnTags == -1) {
      _tagsNotNull = null;
    } else {
      final String _tags;
      if (cursor.isNull(_columnTags)) {
        _tags = null;
      } else {
        _tags = cursor.getString(_columnTags);
      }
      _tagsNotNull = __stringListConverter.decodeStringList(_tags);
    }

    final Integer _activityOrder;
    if (_columnActivityOrder == -1 || cursor.isNull(_columnActivityOrder)) {
      _activityOrder = null;
    } else {
      _activityOrder = cursor.getInt(_columnActivityOrder);
    }

    final ContentActivityEntity _contentViewPagerEntity;
    _contentViewPagerEntity = new ContentActivityEntity(_idNotNull,_nameNotNull,_subtitleNotNull,_descriptionNotNull,_photosNotNull,_tagsNotNull, _activityOrder);

    return _contentViewPagerEntity;
  }

  /**
   * Returns an empty list. EventDatabase_Impl stores this list under ActivityDao in its map of
   * required type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
