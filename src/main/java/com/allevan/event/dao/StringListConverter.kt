/*
 * Room type converter storing string lists as JSON text, using the Json instance resolved from the
 * app's dependency container.
 */
package com.allevan.event.dao

import androidx.room.TypeConverter
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class StringListConverter {
    /**
     * Resolved on every access rather than cached.
     */
    val json: Json
        get() = AppHolder.app.resolve<Json, Unit>()

    @TypeConverter
    fun decodeStringList(listOfString: String): List<String> {
        // Throws if the column text is not a JSON array of strings.
        return json.decodeFromString(ListSerializer(String.serializer()), listOfString)
    }

    @TypeConverter
    fun encodeStringList(listOfString: List<String>): String {
        return json.encodeToString(ListSerializer(String.serializer()), listOfString)
    }
}
