/*
 * Room database implementation that ties the four entity tables to their DAOs. Each DAO getter
 * creates its DAO lazily on the first call, using double-checked locking on a volatile field, and
 * returns the same instance on later calls. createOpenHelper builds a RoomOpenHelper whose
 * delegate creates, drops, opens and validates the version-5 schema, then hands it to the
 * configured open-helper factory. clearAllTables empties all four tables in one transaction, then
 * checkpoints the log and vacuums the file. The remaining overrides give Room the tracked table
 * names, the migration list and the converter map.
 */
package com.allevan.event.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.allevan.event.activity.data.database.ActivityDao;
import com.allevan.event.activity.data.database.ContentActivityDaoImpl;
import com.allevan.event.data.database.ScheduleItemRoomDao;
import com.allevan.event.data.database.TimedScheduleItemDao;
import com.allevan.event.scheduleItem.data.database.ScheduleItemDao;
import com.allevan.event.scheduleItem.data.database.ScheduleItemDaoImpl;
import com.allevan.event.stage.data.StageDao;
import com.allevan.event.stage.data.StageRoomDao;
import com.allevan.event.timeSlot.data.database.TimeSlotDao;
import com.allevan.event.timeSlot.data.database.TimeSlotRoomDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EventDatabase_Impl extends EventDatabase {
  /**
   * One cached DAO per getter. volatile ensures that a thread which sees a non-null value in the
   * unlocked first check also sees a fully constructed DAO.
   */
  public volatile ActivityDao contentActivityDao;

  public volatile ScheduleItemDao scheduleItemDao;

  public volatile TimeSlotDao timeSlotDao;

  public volatile StageDao stageDao;

  public volatile TimedScheduleItemDao contentDao;

  @Override
  public ActivityDao getActivityDao() {
    // Fast path once the DAO exists: no lock is taken. The second null check inside synchronized
    // keeps two threads that race on the first call from creating two ContentActivityDaoImpl
    // objects.
    if (contentActivityDao != null) {
      return contentActivityDao;
    } else {
      synchronized (this) {
        if(contentActivityDao == null) {
          contentActivityDao = new ContentActivityDaoImpl(this);
        }
        return contentActivityDao;
      }
    }
  }

  @Override
  public ScheduleItemDao getScheduleItemDao() {
    // Same double-checked creation as getActivityDao, here for ScheduleItemDaoImpl.
    if (scheduleItemDao != null) {
      return scheduleItemDao;
    } else {
      synchronized (this) {
        if(scheduleItemDao == null) {
          scheduleItemDao = new ScheduleItemDaoImpl(this);
        }
        return scheduleItemDao;
      }
    }
  }

  @Override
  public StageDao getStageDao() {
    // Same double-checked creation, for StageRoomDao.
    if (stageDao != null) {
      return stageDao;
    } else {
      synchronized (this) {
        if(stageDao == null) {
          stageDao = new StageRoomDao(this);
        }
        return stageDao;
      }
    }
  }

  @Override
  public TimeSlotDao getTimeSlotDao() {
    // Same double-checked creation, for TimeSlotRoomDao.
    if (timeSlotDao != null) {
      return timeSlotDao;
    } else {
      synchronized (this) {
        if(timeSlotDao == null) {
          timeSlotDao = new TimeSlotRoomDao(this);
        }
        return timeSlotDao;
      }
    }
  }

  @Override
  public TimedScheduleItemDao getEventDao() {
    // This getter uses the field contentDao and builds ScheduleItemRoomDao, a different class from
    // the ScheduleItemDaoImpl that getScheduleItemDao returns. The two getters therefore hand out
    // separate objects.
    if (contentDao != null) {
      return contentDao;
    } else {
      synchronized (this) {
        if(contentDao == null) {
          contentDao = new ScheduleItemRoomDao(this);
        }
        return contentDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Rejects a call from the main thread unless the database was configured to allow main-thread
    // queries, because the deletes below are blocking work.
    super.assertNotMainThread();
    // The statements run on the writable handle, while the transaction is opened through the
    // RoomDatabase methods so that Room's own transaction bookkeeping covers the deletes.
    final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    // The four DELETEs form one unit. setTransactionSuccessful() is reached only after all of them
    // succeed, and endTransaction() runs whether or not one of them failed.
    try {
      super.beginTransaction();
      db.execSQL("DELETE FROM `ContentActivityEntity`");
      db.execSQL("DELETE FROM `ScheduleItemEntity`");
      db.execSQL("DELETE FROM `TimeSlotEntity`");
      db.execSQL("DELETE FROM `StageEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, committed or not. A full WAL checkpoint moves logged
      // pages into the main database file. The returned cursor is closed at once because only the
      // side effect matters.
      db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer transaction is
      // still open, for example when clearAllTables was called from inside another transaction.
      if (!db.inTransaction()) {
        db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps are empty. The four names passed after
    // them are the tables whose changes are reported to observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ContentActivityEntity","ScheduleItemEntity","TimeSlotEntity","StageEntity");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first string passed with this callback must equal the identity_hash written into
    // room_master_table in createAllTables(). Changing one without the other makes the stored schema
    // identity and the expected one disagree.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Each CREATE statement must agree with the columns checked in onValidateSchema(): same
        // names, types, NOT NULL flags and primary key. Otherwise validation reports a mismatch
        // for that table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ContentActivityEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `subtitle` TEXT, `description` TEXT, `photos` TEXT NOT NULL, `tags` TEXT NOT NULL, `activityOrder` INTEGER, PRIMARY KEY(`id`))");
        // The other three tables follow the same pattern. None declares foreign keys or indices,
        // which matches the empty sets built in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ScheduleItemEntity` (`id` INTEGER NOT NULL, `activityId` INTEGER NOT NULL, `stageId` INTEGER, `name` TEXT NOT NULL, `subtitle` TEXT, `description` TEXT, `photos` TEXT NOT NULL, `tags` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `TimeSlotEntity` (`id` INTEGER NOT NULL, `scheduleItemId` INTEGER NOT NULL, `dayOfEvent` TEXT NOT NULL, `startDate` TEXT, `endDate` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `StageEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `subtitle` TEXT, `photos` TEXT NOT NULL, `tags` TEXT NOT NULL, `stageDetailLink` TEXT, PRIMARY KEY(`id`))");
        // room_master_table stores the identity hash in a single row with a fixed id. INSERT OR
        // REPLACE keeps it at one row if createAllTables runs again.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'af0556a5998d26cbdb15069367a9ffb1')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Drops all four entity tables, then passes db to each entry of mCallbacks when that list is
        // set.
        db.execSQL("DROP TABLE IF EXISTS `ContentActivityEntity`");
        db.execSQL("DROP TABLE IF EXISTS `ScheduleItemEntity`");
        db.execSQL("DROP TABLE IF EXISTS `TimeSlotEntity`");
        db.execSQL("DROP TABLE IF EXISTS `StageEntity`");
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        // Runs when a new database is created and forwards db to each registered callback in list
        // order. With no callbacks registered, mCallbacks is null and nothing happens.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Stores the open connection in mDatabase before the invalidation tracker is initialised
        // on it. The registered callbacks' onOpen therefore runs only after the tracker is ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // No work is needed before migrations run, so the hook is empty.
      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
        // After migrations, DBUtil removes Room's FTS synchronization triggers from db.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Each table check builds the expected TableInfo and compares it with TableInfo.read of
        // the live table. In each Column, the third argument is the NOT NULL flag and the fourth
        // is the primary-key position: 1 for the sole key column id, 0 for every other column. The
        // fifth argument, null, means no default value.
        final HashMap<String, TableInfo.Column> _columnsContentActivityEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsContentActivityEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsContentActivityEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsContentActivityEntity.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, 1));
        _columnsContentActivityEntity.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsContentActivityEntity.put("photos", new TableInfo.Column("photos", "TEXT", true, 0, null, 1));
        _columnsContentActivityEntity.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, 1));
        _columnsContentActivityEntity.put("activityOrder", new TableInfo.Column("activityOrder", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContentActivityEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContentActivityEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContentActivityEntity = new TableInfo("ContentActivityEntity", _columnsContentActivityEntity, _foreignKeysContentActivityEntity, _indicesContentActivityEntity);
        final TableInfo _existingContentActivityEntity = TableInfo.read(db, "ContentActivityEntity");
        // The first table that does not match returns at once with a message showing the expected
        // and found schema, so later tables are not checked. If the stored name column lacked NOT
        // NULL, for example, the read info would have notNull false and equals would fail here.
        if (! _infoContentActivityEntity.equals(_existingContentActivityEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ContentActivityEntity(com.allevan.event.activity.data.database.ContentActivityEntity).\n"
                  + " Expected:\n" + _infoContentActivityEntity + "\n"
                  + " Found:\n" + _existingContentActivityEntity);
        }
        // ScheduleItemEntity is checked with its eight columns. Each map's initial capacity equals
        // the number of columns put into it.
        final HashMap<String, TableInfo.Column> _columnsScheduleItemEntity = new HashMap<String, TableInfo.Column>(8);
        _columnsScheduleItemEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsScheduleItemEntity.put("activityId", new TableInfo.Column("activityId", "INTEGER", true, 0, null, 1));
        _columnsScheduleItemEntity.put("stageId", new TableInfo.Column("stageId", "INTEGER", false, 0, null, 1));
        _columnsScheduleItemEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsScheduleItemEntity.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, 1));
        _columnsScheduleItemEntity.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsScheduleItemEntity.put("photos", new TableInfo.Column("photos", "TEXT", true, 0, null, 1));
        _columnsScheduleItemEntity.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScheduleItemEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScheduleItemEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScheduleItemEntity = new TableInfo("ScheduleItemEntity", _columnsScheduleItemEntity, _foreignKeysScheduleItemEntity, _indicesScheduleItemEntity);
        final TableInfo _existingScheduleItemEntity = TableInfo.read(db, "ScheduleItemEntity");
        if (! _infoScheduleItemEntity.equals(_existingScheduleItemEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ScheduleItemEntity(com.allevan.event.scheduleItem.data.database.ScheduleItemEntity).\n"
                  + " Expected:\n" + _infoScheduleItemEntity + "\n"
                  + " Found:\n" + _existingScheduleItemEntity);
        }
        // TimeSlotEntity has five columns, and only id and scheduleItemId are integers.
        final HashMap<String, TableInfo.Column> _columnsTimeSlotEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsTimeSlotEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTimeSlotEntity.put("scheduleItemId", new TableInfo.Column("scheduleItemId", "INTEGER", true, 0, null, 1));
        _columnsTimeSlotEntity.put("dayOfEvent", new TableInfo.Column("dayOfEvent", "TEXT", true, 0, null, 1));
        _columnsTimeSlotEntity.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, 1));
        _columnsTimeSlotEntity.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTimeSlotEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTimeSlotEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTimeSlotEntity = new TableInfo("TimeSlotEntity", _columnsTimeSlotEntity, _foreignKeysTimeSlotEntity, _indicesTimeSlotEntity);
        final TableInfo _existingTimeSlotEntity = TableInfo.read(db, "TimeSlotEntity");
        if (! _infoTimeSlotEntity.equals(_existingTimeSlotEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "TimeSlotEntity(com.allevan.event.timeSlot.data.database.TimeSlotEntity).\n"
                  + " Expected:\n" + _infoTimeSlotEntity + "\n"
                  + " Found:\n" + _existingTimeSlotEntity);
        }
        // StageEntity has six columns, and stageDetailLink is nullable.
        final HashMap<String, TableInfo.Column> _columnsStageEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsStageEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsStageEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsStageEntity.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, 1));
        _columnsStageEntity.put("photos", new TableInfo.Column("photos", "TEXT", true, 0, null, 1));
        _columnsStageEntity.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, 1));
        _columnsStageEntity.put("stageDetailLink", new TableInfo.Column("stageDetailLink", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStageEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStageEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStageEntity = new TableInfo("StageEntity", _columnsStageEntity, _foreignKeysStageEntity, _indicesStageEntity);
        final TableInfo _existingStageEntity = TableInfo.read(db, "StageEntity");
        if (! _infoStageEntity.equals(_existingStageEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "StageEntity(com.allevan.event.stage.data.StageEntity).\n"
                  + " Expected:\n" + _infoStageEntity + "\n"
                  + " Found:\n" + _existingStageEntity);
        }
        // Reached only when all four tables equal their expected TableInfo.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "af0556a5998d26cbdb15069367a9ffb1", "8152db5d16b42ade5ceefe9699b865b9");
    // The helper configuration uses the context and database name from configuration, with
    // _openCallback as its callback. The factory supplied in configuration then creates the actual
    // open helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Returns a fresh list with one Migration1To2 on each call. The specs map argument is not
    // read.
    return Arrays.asList(new Migration1To2());
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration spec classes are required, so a new empty set is returned.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports, one entry for
    // each of the five DAO getters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ActivityDao.class, ContentActivityDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ScheduleItemDao.class, ScheduleItemDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TimeSlotDao.class, TimeSlotRoomDao.getRequiredConverters());
    _typeConvertersMap.put(StageDao.class, StageRoomDao.getRequiredConverters());
    _typeConvertersMap.put(TimedScheduleItemDao.class, ScheduleItemRoomDao.getRequiredConverters());
    return _typeConvertersMap;
  }
}
