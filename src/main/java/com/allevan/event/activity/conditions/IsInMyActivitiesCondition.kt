package com.allevan.event.activity.conditions

import com.allevan.core.conditions.ConditionInfo
import com.allevan.core.conditions.conditionchecker.ParameterizedCondition
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.favorites.FavoritesRepository
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.unwrap
import com.allevan.toolkit.logging.debug
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class IsInMyActivitiesCondition(
    private val myActivitiesManager: FavoritesRepository,
) : ParameterizedCondition<IsInMyActivitiesCondition.MyActivityData>() {

    override fun check(parameter: MyActivityData): Boolean {
        // One-time snapshot of the current favorites.
        return myActivitiesManager.containsId(parameter.activityId)
    }

    override fun checkWithFlow(parameter: MyActivityData): Flow<Boolean> {
        // Unlike check, this re-evaluates on every emission of the id set, so observers follow
        // favorites being added or removed.
        return myActivitiesManager.idsFlow.map { parameter.activityId in it }
    }

    override fun parse(conditionParameters: JsonElement): MyActivityData {
        // The Json format is provided by the dependency resolver
        val json: Json = AppHolder.resolver.resolve(Json::class, Unit, Params(*arrayOf<Any>())).unwrap()
        return try {
            // activityId has no default, so parameters without it fail to decode here.
            json.decodeFromJsonElement<MyActivityData>(conditionParameters)
        } catch (e: SerializationException) {
            AppHolder.resolver.logger.debug("JsonElement decoding of ${KiboSerializable.javaClass} went wrong: ${e.message}")
            // The error is logged at debug level and then rethrown, so a malformed parameter still
            // fails the caller instead of yielding a default.
            throw e
        }
    }

    @Serializable
    data class MyActivityData(
        val activityId: Long
    ) : KiboSerializable<MyActivityData> {
        override fun getSerializer(): KSerializer<MyActivityData> = serializer()
    }

    companion object {
        val conditionKey = ConditionInfo.Key(identifier = "Event.IsInMyActivities", version = 1)
    }
}
