package com.allevan.event.dao;

import androidx.room.n;
import androidx.room.s0;
import androidx.room.v;
import androidx.sqlite.db.g;
import androidx.sqlite.db.h;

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

/**
 * Room database over four tables: ContentActivityEntity, ScheduleItemEntity, TimeSlotEntity and
 * StageEntity. Each DAO is created on first request and then reused for the life of this instance.
 */
public final class EventDatabase_Impl extends EventDatabase {
  /**
   * The DAO fields are volatile so that the unlocked first read in each getter sees a fully built
   * object, even when another thread created it.
   */
  public volatile ActivityDao contentActivityDao;

  public volatile ScheduleItemDao scheduleItemDao;

  public volatile TimeSlotDao timeSlotDao;

  public volatile StageDao stageDao;

  public volatile TimedScheduleItemDao contentDao;

  @Override
  public ActivityDao getActivityDao() {
    if (contentActivityDao != null) {
      return contentActivityDao;
    } else {
      // The field is checked again under the lock, so two threads that both passed the first check
      // still create only one instance.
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
  public void f() {
    super.c();
    final g db = super.n().P();
    // The four DELETEs form one unit. C() is reached only after all of them succeed, and k() runs
    // whether or not one of them failed.
    try {
      super.e();
      db.p("DELETE FROM `ContentActivityEntity`");
      db.p("DELETE FROM `ScheduleItemEntity`");
      db.p("DELETE FROM `TimeSlotEntity`");
      db.p("DELETE FROM `StageEntity`");
      super.C();
    } finally {
      super.k();
      db.Q("PRAGMA wal_checkpoint(FULL)").close();
      if (!db.h0()) {
        db.p("VACUUM");
      }
    }
  }

  @Override
  public v i() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the entity tables exactly. There are no shadow tables and no views.
    return new v(this, _shadowTablesMap, _viewTables, "ContentActivityEntity","ScheduleItemEntity","TimeSlotEntity","StageEntity");
  }

  @Override
  public h j(n configuration) {
    // The first string passed with this callback must equal the identity_hash written into
    // room_master_table in a(). Changing one without the other makes the stored schema identity
    // and the expected one disagree.
    final s0 _openCallback = new s0(configuration, new s0.a(5) {
      @Override
      public void a(final g db) {
        // Each CREATE statement must agree with the columns checked in g(): same names, types, NOT
        // NULL flags and primary key. Otherwise validation reports a mismatch for that table.
        db.p("CREATE TABLE IF NOT EXISTS `ContentActivityEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `subtitle` TEXT, `description` TEXT, `photos` TEXT NOT NULL, `tags` TEXT NOT NULL, `activityOrder` INTEGER, PRIMARY KEY(`id`))");
        db.p("CREATE TABLE IF NOT EXISTS `ScheduleItemEntity` (`id` INTEGER NOT NULL, `activityId` INTEGER NOT NULL, `stageId` INTEGER, `name` TEXT NOT NULL, `subtitle` TEXT, `description` TEXT, `photos` TEXT NOT NULL, `tags` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.p("CREATE TABLE IF NOT EXISTS `TimeSlotEntity` (`id` INTEGER NOT NULL, `scheduleItemId` INTEGER NOT NULL, `dayOfEvent` TEXT NOT NULL, `startDate` TEXT, `endDate` TEXT, PRIMARY KEY(`id`))");
        db.p("CREATE TABLE IF NOT EXISTS `StageEntity` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `subtitle` TEXT, `photos` TEXT NOT NULL, `tags` TEXT NOT NULL, `stageDetailLink` TEXT, PRIMARY KEY(`id`))");
        db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'af0556a5998d26cbdb15069367a9ffb1')");
      }

      @Override
      public void b(final g db) {
        // Drops all four entity tables, then passes db to each entry of h_3 when that list is set.
        db.p("DROP TABLE IF EXISTS `ContentActivityEntity`");
        db.p("DROP TABLE IF EXISTS `ScheduleItemEntity`");
        db.p("DROP TABLE IF EXISTS `TimeSlotEntity`");
        db.p("DROP TABLE IF EXISTS `StageEntity`");
        if (h_3 != null) {
          final int _size = h_3.size();
          for (int _i = 0; _i < _size; _i++) {
            h_3.get(_i).b(db);
          }
        }
      }

      @Override
      public void c(final g db) {
        if (h_3 != null) {
          final int _size = h_3.size();
          for (int _i = 0; _i < _size; _i++) {
            h_3.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(final g db) {
        a_5 = db;
        v(db);
        if (h_3 != null) {
          final int _size = h_3.size();
          for (int _i = 0; _i < _size; _i++) {
            h_3.get(_i).c(db);
          }
        }
      }

      @Override
      public void e(final g db) {
      }

      @Override
      public void f(final g db) {
        androidx.room.util.c.a(db);
      }

      @Override
      public s0.b g(final g db) {
        // Expected shape of ContentActivityEntity. The map capacity equals its column count, 7,
        // just as the later maps use 8, 5 and 6.
        final HashMap<String, androidx.room.util.g.a> _columnsContentActivityEntity = new HashMap<String, androidx.room.util.g.a>(7);
        _columnsContentActivityEntity.put("id", new androidx.room.util.g.a("id", "INTEGER", true, 1, null, 1));
        _columnsContentActivityEntity.put("name", new androidx.room.util.g.a("name", "TEXT", true, 0, null, 1));
        _columnsContentActivityEntity.put("subtitle", new androidx.room.util.g.a("subtitle", "TEXT", false, 0, null, 1));
        _columnsContentActivityEntity.put("description", new androidx.room.util.g.a("description", "TEXT", false, 0, null, 1));
        _columnsContentActivityEntity.put("photos", new androidx.room.util.g.a("photos", "TEXT", true, 0, null, 1));
        _columnsContentActivityEntity.put("tags", new androidx.room.util.g.a("tags", "TEXT", true, 0, null, 1));
        _columnsContentActivityEntity.put("activityOrder", new androidx.room.util.g.a("activityOrder", "INTEGER", false, 0, null, 1));
        final HashSet<androidx.room.util.g.b> _foreignKeysContentActivityEntity = new HashSet<androidx.room.util.g.b>(0);
        final HashSet<androidx.room.util.g.d> _indicesContentActivityEntity = new HashSet<androidx.room.util.g.d>(0);
        final androidx.room.util.g _infoContentActivityEntity = new androidx.room.util.g("ContentActivityEntity", _columnsContentActivityEntity, _foreignKeysContentActivityEntity, _indicesContentActivityEntity);
        final androidx.room.util.g _existingContentActivityEntity = androidx.room.util.g.a(db, "ContentActivityEntity");
        // Tables are checked in this order. The first mismatch is returned at once, carrying both
        // the expected and the found description, and the remaining tables are not checked.
        if (! _infoContentActivityEntity.equals(_existingContentActivityEntity)) {
          return new s0.b(false, "ContentActivityEntity(com.allevan.event.activity.data.database.ContentActivityEntity).\n"
                  + " Expected:\n" + _infoContentActivityEntity + "\n"
                  + " Found:\n" + _existingContentActivityEntity);
        }
        final HashMap<String, androidx.room.util.g.a> _columnsScheduleItemEntity = new HashMap<String, androidx.room.util.g.a>(8);
        _columnsScheduleItemEntity.put("id", new androidx.room.util.g.a("id", "INTEGER", true, 1, null, 1));
        _columnsScheduleItemEntity.put("activityId", new androidx.room.util.g.a("activityId", "INTEGER", true, 0, null, 1));
        _columnsScheduleItemEntity.put("stageId", new androidx.room.util.g.a("stageId", "INTEGER", false, 0, null, 1));
        _columnsScheduleItemEntity.put("name", new androidx.room.util.g.a("name", "TEXT", true, 0, null, 1));
        _columnsScheduleItemEntity.put("subtitle", new androidx.room.util.g.a("subtitle", "TEXT", false, 0, null, 1));
        _columnsScheduleItemEntity.put("description", new androidx.room.util.g.a("description", "TEXT", false, 0, null, 1));
        _columnsScheduleItemEntity.put("photos", new androidx.room.util.g.a("photos", "TEXT", true, 0, null, 1));
        _columnsScheduleItemEntity.put("tags", new androidx.room.util.g.a("tags", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.util.g.b> _foreignKeysScheduleItemEntity = new HashSet<androidx.room.util.g.b>(0);
        final HashSet<androidx.room.util.g.d> _indicesScheduleItemEntity = new HashSet<androidx.room.util.g.d>(0);
        final androidx.room.util.g _infoScheduleItemEntity = new androidx.room.util.g("ScheduleItemEntity", _columnsScheduleItemEntity, _foreignKeysScheduleItemEntity, _indicesScheduleItemEntity);
        final androidx.room.util.g _existingScheduleItemEntity = androidx.room.util.g.a(db, "ScheduleItemEntity");
        if (! _infoScheduleItemEntity.equals(_existingScheduleItemEntity)) {
          return new s0.b(false, "ScheduleItemEntity(com.allevan.event.scheduleItem.data.database.ScheduleItemEntity).\n"
                  + " Expected:\n" + _infoScheduleItemEntity + "\n"
                  + " Found:\n" + _existingScheduleItemEntity);
        }
        final HashMap<String, androidx.room.util.g.a> _columnsTimeSlotEntity = new HashMap<String, androidx.room.util.g.a>(5);
        _columnsTimeSlotEntity.put("id", new androidx.room.util.g.a("id", "INTEGER", true, 1, null, 1));
        _columnsTimeSlotEntity.put("scheduleItemId", new androidx.room.util.g.a("scheduleItemId", "INTEGER", true, 0, null, 1));
        _columnsTimeSlotEntity.put("dayOfEvent", new androidx.room.util.g.a("dayOfEvent", "TEXT", true, 0, null, 1));
        _columnsTimeSlotEntity.put("startDate", new androidx.room.util.g.a("startDate", "TEXT", false, 0, null, 1));
        _columnsTimeSlotEntity.put("endDate", new androidx.room.util.g.a("endDate", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.g.b> _foreignKeysTimeSlotEntity = new HashSet<androidx.room.util.g.b>(0);
        final HashSet<androidx.room.util.g.d> _indicesTimeSlotEntity = new HashSet<androidx.room.util.g.d>(0);
        final androidx.room.util.g _infoTimeSlotEntity = new androidx.room.util.g("TimeSlotEntity", _columnsTimeSlotEntity, _foreignKeysTimeSlotEntity, _indicesTimeSlotEntity);
        final androidx.room.util.g _existingTimeSlotEntity = androidx.room.util.g.a(db, "TimeSlotEntity");
        if (! _infoTimeSlotEntity.equals(_existingTimeSlotEntity)) {
          return new s0.b(false, "TimeSlotEntity(com.allevan.event.timeSlot.data.database.TimeSlotEntity).\n"
                  + " Expected:\n" + _infoTimeSlotEntity + "\n"
                  + " Found:\n" + _existingTimeSlotEntity);
        }
        final HashMap<String, androidx.room.util.g.a> _columnsStageEntity = new HashMap<String, androidx.room.util.g.a>(6);
        _columnsStageEntity.put("id", new androidx.room.util.g.a("id", "INTEGER", true, 1, null, 1));
        _columnsStageEntity.put("name", new androidx.room.util.g.a("name", "TEXT", true, 0, null, 1));
        _columnsStageEntity.put("subtitle", new androidx.room.util.g.a("subtitle", "TEXT", false, 0, null, 1));
        _columnsStageEntity.put("photos", new androidx.room.util.g.a("photos", "TEXT", true, 0, null, 1));
        _columnsStageEntity.put("tags", new androidx.room.util.g.a("tags", "TEXT", true, 0, null, 1));
        _columnsStageEntity.put("stageDetailLink", new androidx.room.util.g.a("stageDetailLink", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.g.b> _foreignKeysStageEntity = new HashSet<androidx.room.util.g.b>(0);
        final HashSet<androidx.room.util.g.d> _indicesStageEntity = new HashSet<androidx.room.util.g.d>(0);
        final androidx.room.util.g _infoStageEntity = new androidx.room.util.g("StageEntity", _columnsStageEntity, _foreignKeysStageEntity, _indicesStageEntity);
        final androidx.room.util.g _existingStageEntity = androidx.room.util.g.a(db, "StageEntity");
        if (! _infoStageEntity.equals(_existingStageEntity)) {
          return new s0.b(false, "StageEntity(com.allevan.event.stage.data.StageEntity).\n"
                  + " Expected:\n" + _infoStageEntity + "\n"
                  + " Found:\n" + _existingStageEntity);
        }
        // Reached only when all four tables match.
        return new s0.b(true, null);
      }
    }, "af0556a5998d26cbdb15069367a9ffb1", "8152db5d16b42ade5ceefe9699b865b9");
    final h.b _sqliteConfig = h.b.a(configuration.b).c(configuration.c).b(_openCallback).a();
    return configuration.a.a(_sqliteConfig);
  }

  @Override
  public List<androidx.room.migration.b> l(Map<Class<? extends androidx.room.migration.a>, androidx.room.migration.a> autoMigrationSpecsMap) {
    // Only the 1-to-2 step is registered. The map of auto-migration specs is not read.
    return Arrays.asList(new Migration1To2());
  }

  @Override
  public Set<Class<? extends androidx.room.migration.a>> p() {
    // Empty because no auto-migration specs are declared.
    final HashSet<Class<? extends androidx.room.migration.a>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.a>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> q() {
    // One entry per DAO interface, paired with the converters its implementing class asks for.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ActivityDao.class, ContentActivityDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ScheduleItemDao.class, ScheduleItemDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TimeSlotDao.class, TimeSlotRoomDao.getRequiredConverters());
    _typeConvertersMap.put(StageDao.class, StageRoomDao.getRequiredConverters());
    _typeConvertersMap.put(TimedScheduleItemDao.class, ScheduleItemRoomDao.getRequiredConverters());
    return _typeConvertersMap;
  }
}
