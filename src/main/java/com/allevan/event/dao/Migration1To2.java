package com.allevan.event.dao;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration1To2 extends Migration {

    public Migration1To2() {
       super(1, 2); // This says "Migrate from version 1 to 2"
    }

    /**
     * With an empty body, a version-1 file moves to version 2 with its tables and rows unchanged.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Nothing to migrate
    }
}
