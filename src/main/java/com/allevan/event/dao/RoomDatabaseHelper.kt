/*
 * Builds the event Room database and rebuilds it whenever the shared seed-file flow changes. A
 * coroutine in the given scope collects EventDatabase.databaseFile, builds a database for each
 * value, and stores it in a state flow that callers observe through database.
 */
package com.allevan.event.dao

import android.content.Context
import androidx.room.Room
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.logging.trace
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RoomDatabaseHelper(
    private val context: Context,
    eventDatabaseScope: CoroutineScope,
) : EventDatabaseProvider {

    /**
     * Holds null until the first build finishes, so collectors may see null first.
     */
    private val databaseHolder = MutableStateFlow<EventDatabase?>(null)

    init {
        eventDatabaseScope.launch {
            EventDatabase.databaseFile.collect {
                databaseHolder.value = buildDatabase(it)
            }
        }
    }

    override val database: Flow<EventDatabase?>
        get() = databaseHolder.asStateFlow()

    private fun buildDatabase(file: File?): EventDatabase {
        AppHolder.app.logger.trace("Creating Event database from file $file")
        val builder = Room.databaseBuilder<EventDatabase>(
            context,
            EventDatabase::class.java,
            "event-database",
        )
            .addMigrations(
                EventDatabase.MIGRATION_2_3,
                EventDatabase.MIGRATION_3_4,
                EventDatabase.MIGRATION_4_5,
            )

        // With a file, Room copies it in as the initial contents when the database does not exist
        // yet; without one, the database starts empty.
        if (file != null) {
            builder.createFromFile(file)
        }

        return builder.build()
    }
}
