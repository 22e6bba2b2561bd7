/*
 * Decides whether the app version given at construction appears in a version list taken from a
 * condition's JSON parameters. parse turns the raw JsonElement into AppVersionData with a Json
 * instance resolved through AppHolder, and evaluate or evaluateFlow then test membership against
 * that data.
 */
package com.allevan.core.conditions

import com.allevan.core.conditions.conditionchecker.ParameterizedCondition
import com.allevan.core.data.KiboSerializable
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.error
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

class AppVersionCondition(
    private val appVersion: String
) : ParameterizedCondition<AppVersionCondition.AppVersionData>() {

    companion object {
        /**
         * Name and version together identify this condition, and key returns this same instance.
         */
        val KEY = ConditionInfo.Key(
            name = "Core.AppVersion",
            version = 1,
        )
        val key: ConditionInfo.Key get() = KEY
    }

    /**
     * Exact, case-sensitive string match: "2.1" is not found in ["2.1.0"], and an empty list
     * always gives false.
     */
    override fun evaluate(parameter: AppVersionData): Boolean = appVersion in parameter.versions

    /**
     * Emits the single result once and then completes.
     */
    override fun evaluateFlow(parameter: AppVersionData): Flow<Boolean> = flowOf(evaluate(parameter))

    override fun parse(conditionParameters: JsonElement): AppVersionData {
        // Looked up on every parse call, and the cast throws ClassCastException if the resolved
        // object is not a Json.
        val json = Resolvers.getOrThrow(
            AppHolder.resolver.resolve(Json::class, Unit, Params())
        ) as Json
        // Failures are logged before being rethrown
        return try {
            json.decodeFromJsonElement(json.serializersModule.serializer<AppVersionData>(), conditionParameters)
        } catch (e: SerializationException) {
            AppHolder.resolver.logger.error(
                "JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}"
            )
            throw e
        }
    }

    @Serializable
    data class AppVersionData(
        val versions: List<String>
    ) : KiboSerializable<AppVersionData> {
        override fun getSerializer(): KSerializer<AppVersionData> = serializer()
    }
}
