/*
 * Runs three read queries over schedule items joined with their time slots and turns each result
 * row into a TimedScheduleItemRow. Two methods build their own SQL with a fixed column order and
 * read columns by position. The third runs a query supplied by the caller and finds its columns by
 * name. All three share the Room database and one list converter, which decodes the photos and
 * tags text columns into lists. Each method opens a cursor and closes it in a finally block before
 * the result is returned. The two self-built queries also give their pooled statement back to the
 * pool in that block.
 */
package com.allevan.event.data.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.allevan.event.dao.StringListConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Blocking data-access object: every method runs its query on the calling thread and returns a
 * fully built list rather than a live cursor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ScheduleItemRoomDao implements TimedScheduleItemDao {
  // Database that every query runs against. It is also the target of the transaction guard called
  // before each query.
  public final RoomDatabase __db;

  // One converter instance shared by all rows and all methods. It turns the stored photos and tags
  // strings into List<String> values.
  public final StringListConverter __stringListConverter = new StringListConverter();

  public ScheduleItemRoomDao(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  // The converter is created here as a field, so no converter instance has to be supplied from
  // outside and the list is empty.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Returns one row per time slot of every schedule item whose activityId matches the given id.
  @Override
  @NonNull
  public List<TimedScheduleItemRow> findByActivityId(final long activityId) {
    // The inner join pairs each TimeSlotEntity with the ScheduleItemEntity it points to. A
    // schedule item with three time slots therefore yields three rows that share scheduleId and
    // differ in timeSlotId, and an item without time slots yields no row. The two id columns are
    // aliased to scheduleId and timeSlotId so that the two "id" columns stay apart.
    final String _sql = "SELECT  ScheduleItemEntity.id as scheduleId, activityId, stageId, name, subtitle, description, photos, tags, TimeSlotEntity.id as timeSlotId, dayOfEvent, startDate, endDate FROM TimeSlotEntity INNER JOIN ScheduleItemEntity ON TimeSlotEntity.scheduleitemid = ScheduleItemEntity.id WHERE activityId LIKE ?";
    // Takes a statement from Room's pool, sized for exactly one bound argument. It must be
    // released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, activityId);
    // Room's check against running this blocking query inside a suspending transaction, made
    // before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    // Passes false so the cursor is not copied and null so no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These fixed positions match the order of the SELECT list above, e.g. position 8 is
      // TimeSlotEntity.id as timeSlotId. Reordering or adding a selected column means renumbering
      // these indices, or values land in the wrong fields.
      final int _cursorIndexOfScheduleId = 0;
      final int _cursorIndexOfActivityId = 1;
      final int _cursorIndexOfStageId = 2;
      final int _cursorIndexOfName = 3;
      final int _cursorIndexOfSubtitle = 4;
      final int _cursorIndexOfDescription = 5;
      final int _cursorIndexOfPhotos = 6;
      final int _cursorIndexOfTags = 7;
      final int _cursorIndexOfTimeSlotId = 8;
      final int _cursorIndexOfDayOfEvent = 9;
      final int _cursorIndexOfStartDate = 10;
      final int _cursorIndexOfEndDate = 11;
      // Sizes the list to the cursor's row count, so an empty result returns an empty list rather
      // than null.
      final List<TimedScheduleItemRow> _result = new ArrayList<TimedScheduleItemRow>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TimedScheduleItemRow _item;
        final long _tmpScheduleId;
        _tmpScheduleId = _cursor.getLong(_cursorIndexOfScheduleId);
        final long _tmpActivityId;
        _tmpActivityId = _cursor.getLong(_cursorIndexOfActivityId);
        // stageId is the only numeric column read into a nullable Long, so a NULL stays null.
        // scheduleId, activityId and timeSlotId are read straight into primitive longs with no
        // null check.
        final Long _tmpStageId;
        if (_cursor.isNull(_cursorIndexOfStageId)) {
          _tmpStageId = null;
        } else {
          _tmpStageId = _cursor.getLong(_cursorIndexOfStageId);
        }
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
        // The raw photos text, or null when the column is NULL, is handed to the converter to
        // produce the list.
        _tmpPhotos = __stringListConverter.decodeStringList(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        }
        final List<String> _tmpTags;
        _tmpTags = __stringListConverter.decodeStringList(_tmp_1);
        final long _tmpTimeSlotId;
        _tmpTimeSlotId = _cursor.getLong(_cursorIndexOfTimeSlotId);
        final String _tmpDayOfEvent;
        if (_cursor.isNull(_cursorIndexOfDayOfEvent)) {
          _tmpDayOfEvent = null;
        } else {
          _tmpDayOfEvent = _cursor.getString(_cursorIndexOfDayOfEvent);
        }
        final String _tmpStartDate;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmpStartDate = null;
        } else {
          _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        }
        final String _tmpEndDate;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmpEndDate = null;
        } else {
          _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        }
        // The constructor arguments follow the same order as the SELECT columns, from scheduleId
        // through endDate.
        _item = new TimedScheduleItemRow(_tmpScheduleId,_tmpActivityId,_tmpStageId,_tmpName,_tmpSubtitle,_tmpDescription,_tmpPhotos,_tmpTags,_tmpTimeSlotId,_tmpDayOfEvent,_tmpStartDate,_tmpEndDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, and this runs on both the
      // normal return and any exception thrown while reading rows.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one row per time slot for every schedule item whose id is in the given list. The rows
  // come in the order the database returns them, not in list order.
  @Override
  @NonNull
  public List<TimedScheduleItemRow> findByScheduleItemIds(
      @NonNull final List<Long> scheduleItemIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The WHERE clause uses the scheduleId alias from the SELECT list, so the filter is on
    // ScheduleItemEntity.id and not on the time slot id.
    _stringBuilder.append("SELECT  ScheduleItemEntity.id as scheduleId, activityId, stageId, name, subtitle, description, photos, tags, TimeSlotEntity.id as timeSlotId, dayOfEvent, startDate, endDate FROM TimeSlotEntity INNER JOIN ScheduleItemEntity ON TimeSlotEntity.scheduleitemid = ScheduleItemEntity.id WHERE scheduleId IN (");
    final int _inputSize = scheduleItemIds.size();
    // Appends one comma-separated placeholder per id, e.g. three ids give "IN (?,?,?)". An empty
    // list gives "IN ()" with no bound arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is sized to exactly the number of placeholders. Any extra fixed argument would
    // have to be added to this count.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds ids from position 1 in list order. A null element is bound as SQL NULL, which by SQL
    // comparison rules matches no row. Duplicate ids do not duplicate rows, since IN only tests
    // membership.
    for (Long _item : scheduleItemIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfScheduleId = 0;
      final int _cursorIndexOfActivityId = 1;
      final int _cursorIndexOfStageId = 2;
      final int _cursorIndexOfName = 3;
      final int _cursorIndexOfSubtitle = 4;
      final int _cursorIndexOfDescription = 5;
      final int _cursorIndexOfPhotos = 6;
      final int _cursorIndexOfTags = 7;
      final int _cursorIndexOfTimeSlotId = 8;
      final int _cursorIndexOfDayOfEvent = 9;
      final int _cursorIndexOfStartDate = 10;
      final int _cursorIndexOfEndDate = 11;
      final List<TimedScheduleItemRow> _result = new ArrayList<TimedScheduleItemRow>(_cursor.getCount());
      // Row decoding is the same as in findByActivityId and uses the same fixed positions, so both
      // methods must change together if the SELECT list changes.
      while(_cursor.moveToNext()) {
        final TimedScheduleItemRow _item_1;
        final long _tmpScheduleId;
        _tmpScheduleId = _cursor.getLong(_cursorIndexOfScheduleId);
        final long _tmpActivityId;
        _tmpActivityId = _cursor.getLong(_cursorIndexOfActivityId);
        final Long _tmpStageId;
        if (_cursor.isNull(_cursorIndexOfStageId)) {
          _tmpStageId = null;
        } else {
          _tmpStageId = _cursor.getLong(_cursorIndexOfStageId);
        }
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
        _tmpPhotos = __stringListConverter.decodeStringList(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTags);
        }
        final List<String> _tmpTags;
        _tmpTags = __stringListConverter.decodeStringList(_tmp_1);
        final long _tmpTimeSlotId;
        _tmpTimeSlotId = _cursor.getLong(_cursorIndexOfTimeSlotId);
        final String _tmpDayOfEvent;
        if (_cursor.isNull(_cursorIndexOfDayOfEvent)) {
          _tmpDayOfEvent = null;
        } else {
          _tmpDayOfEvent = _cursor.getString(_cursorIndexOfDayOfEvent);
        }
        final String _tmpStartDate;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmpStartDate = null;
        } else {
          _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        }
        final String _tmpEndDate;
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _tmpEndDate = null;
        } else {
          _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        }
        _item_1 = new TimedScheduleItemRow(_tmpScheduleId,_tmpActivityId,_tmpStageId,_tmpName,_tmpSubtitle,_tmpDescription,_tmpPhotos,_tmpTags,_tmpTimeSlotId,_tmpDayOfEvent,_tmpStartDate,_tmpEndDate);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs a caller-built query and maps whatever columns it returns onto TimedScheduleItemRow. The
  // query must alias its columns with the same names the fixed SQL above uses.
  @Override
  @NonNull
  public List<TimedScheduleItemRow> findByQuery(@NonNull final SupportSQLiteQuery sql) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, sql, false, null);
    try {
      // Columns are found by name, and -1 means the query did not select that column. The query
      // may select any subset of the columns, in any order.
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndex(_cursor, "scheduleId");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndex(_cursor, "activityId");
      final int _cursorIndexOfStageId = CursorUtil.getColumnIndex(_cursor, "stageId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndex(_cursor, "subtitle");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
      final int _cursorIndexOfPhotos = CursorUtil.getColumnIndex(_cursor, "photos");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndex(_cursor, "tags");
      final int _cursorIndexOfTimeSlotId = CursorUtil.getColumnIndex(_cursor, "timeSlotId");
      final int _cursorIndexOfDayOfEvent = CursorUtil.getColumnIndex(_cursor, "dayOfEvent");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndex(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndex(_cursor, "endDate");
      final List<TimedScheduleItemRow> _result = new ArrayList<TimedScheduleItemRow>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TimedScheduleItemRow _item;
        final long _tmpScheduleId;
        // A missing numeric column gives 0 for scheduleId, activityId and timeSlotId, because
        // their fields are primitive. A missing stageId or text column gives null.
        if (_cursorIndexOfScheduleId == -1) {
          _tmpScheduleId = 0;
        } else {
          _tmpScheduleId = _cursor.getLong(_cursorIndexOfScheduleId);
        }
        final long _tmpActivityId;
        if (_cursorIndexOfActivityId == -1) {
          _tmpActivityId = 0;
        } else {
          _tmpActivityId = _cursor.getLong(_cursorIndexOfActivityId);
        }
        final Long _tmpStageId;
        if (_cursorIndexOfStageId == -1 || _cursor.isNull(_cursorIndexOfStageId)) {
          _tmpStageId = null;
        } else {
          _tmpStageId = _cursor.getLong(_cursorIndexOfStageId);
        }
        final String _tmpName;
        if (_cursorIndexOfName == -1 || _cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSubtitle;
        if (_cursorIndexOfSubtitle == -1 || _cursor.isNull(_cursorIndexOfSubtitle)) {
          _tmpSubtitle = null;
        } else {
          _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        }
        final String _tmpDescription;
        if (_cursorIndexOfDescription == -1 || _cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final List<String> _tmpPhotos;
        // A missing photos column yields a null list without calling the converter. A present
        // column holding NULL still passes null to the converter, so the two cases can produce
        // different values.
        if (_cursorIndexOfPhotos == -1) {
          _tmpPhotos = null;
        } else {
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfPhotos)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfPhotos);
          }
          _tmpPhotos = __stringListConverter.decodeStringList(_tmp);
        }
        final List<String> _tmpTags;
        if (_cursorIndexOfTags == -1) {
          _tmpTags = null;
        } else {
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfTags)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfTags);
          }
          _tmpTags = __stringListConverter.decodeStringList(_tmp_1);
        }
        final long _tmpTimeSlotId;
        if (_cursorIndexOfTimeSlotId == -1) {
          _tmpTimeSlotId = 0;
        } else {
          _tmpTimeSlotId = _cursor.getLong(_cursorIndexOfTimeSlotId);
        }
        final String _tmpDayOfEvent;
        if (_cursorIndexOfDayOfEvent == -1 || _cursor.isNull(_cursorIndexOfDayOfEvent)) {
          _tmpDayOfEvent = null;
        } else {
          _tmpDayOfEvent = _cursor.getString(_cursorIndexOfDayOfEvent);
        }
        final String _tmpStartDate;
        if (_cursorIndexOfStartDate == -1 || _cursor.isNull(_cursorIndexOfStartDate)) {
          _tmpStartDate = null;
        } else {
          _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        }
        final String _tmpEndDate;
        if (_cursorIndexOfEndDate == -1 || _cursor.isNull(_cursorIndexOfEndDate)) {
          _tmpEndDate = null;
        } else {
          _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        }
        _item = new TimedScheduleItemRow(_tmpScheduleId,_tmpActivityId,_tmpStageId,_tmpName,_tmpSubtitle,_tmpDescription,_tmpPhotos,_tmpTags,_tmpTimeSlotId,_tmpDayOfEvent,_tmpStartDate,_tmpEndDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Only the cursor is closed here. The query object belongs to the caller and is not released
      // back to any pool.
      _cursor.close();
    }
  }
}
