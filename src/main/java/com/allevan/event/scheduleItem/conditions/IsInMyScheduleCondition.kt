/*
 * Checks whether a schedule item ID is among the IDs held by a FavoritesRepository. parse turns a
 * condition's JSON parameters into MyScheduleData. That result goes either to evaluate for a
 * one-off answer or to evaluateFlow for answers that track repository changes. MyScheduleData
 * supplies its generated serializer through KiboSerializable.
 */
package com.allevan.event.scheduleItem.conditions

import com.allevan.core.conditions.ConditionInfo
import com.allevan.core.conditions.conditionchecker.ParameterizedCondition
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.favorites.FavoritesRepository
import com.allevan.toolkit.appResolver
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.requireResolved
import com.allevan.toolkit.logging.debug
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class IsInMyScheduleCondition(
    private val manager: FavoritesRepository
) : ParameterizedCondition<IsInMyScheduleCondition.MyScheduleData>() {
    companion object {
        val KEY: ConditionInfo.Key = ConditionInfo.Key(
            "Event.IsInMySchedule",
            1
        )
    }

    /**
     * True only if the ID is in the repository's ids at the moment of the call; later changes are
     * not seen.
     */
    override fun evaluate(parameter: MyScheduleData): Boolean {
        return parameter.scheduleItemId in manager.ids
    }

    /**
     * Emits a new result on each idsFlow emission; for example, ID 42 yields false, then true once
     * 42 is added.
     */
    override fun evaluateFlow(parameter: MyScheduleData): Flow<Boolean> =
        manager.idsFlow.map { parameter.scheduleItemId in it }

    // Decodes with the app's Json instance; failures are logged and rethrown.
    override fun parse(conditionParameters: JsonElement): MyScheduleData {
        val companion = KiboSerializable.Companion
        // The Json instance is resolved from appResolver on every parse rather than kept in a
        // field.
        val json = requireResolved(appResolver.resolve(Json::class, Unit, Params())) as Json
        return try {
            // Expects an object such as {"scheduleItemId": 42}, which gives MyScheduleData(42); a
            // missing or non-numeric field throws SerializationException.
            json.decodeFromJsonElement<MyScheduleData>(conditionParameters)
        } catch (e: SerializationException) {
            appResolver.logger.debug("JsonElement decoding of ${companion.javaClass} went wrong: ${e.message}")
            throw e
        }
    }

    @Serializable
    data class MyScheduleData(
        val scheduleItemId: Long
    ) : KiboSerializable<MyScheduleData> {
        override fun getSerializer(): KSerializer<MyScheduleData> = serializer()
    }
}
