/*
 * Checks whether a condition's platform parameter names Android. The result depends only on the
 * parsed parameter, so evaluateFlow emits one constant value. parse decodes the raw JsonElement
 * into PlatformData with the Json instance resolved from the app resolver, logging and rethrowing
 * any decoding error.
 */
package com.allevan.core.conditions

import com.allevan.core.conditions.conditionchecker.ParameterizedCondition
import com.allevan.core.data.KiboSerializable
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.debug
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class PlatformCondition : ParameterizedCondition<PlatformCondition.PlatformData>() {

    override fun evaluate(parameter: PlatformData): Boolean {
        // The comparison ignores case: "Android" or "ANDROID" gives true, "ios" gives false.
        return parameter.platform.equals("android", true)
    }

    override fun evaluateFlow(parameter: PlatformData): Flow<Boolean> {
        // flowOf emits once and completes, since nothing can change the result for a given
        // parameter.
        return flowOf(evaluate(parameter))
    }

    override fun parse(conditionParameters: JsonElement): PlatformData {
        val json: Json = Resolvers.unwrap(
            AppHolder.resolver().resolve(
                Json::class,
                Unit,
                Params(),
            ),
        )

        // A missing or non-string platform field fails here, and the exception propagates to the
        // caller after logging.
        return try {
            json.decodeFromJsonElement<PlatformData>(conditionParameters)
        } catch (e: SerializationException) {
            AppHolder.resolver().logger.debug("JsonElement decoding of ${KiboSerializable.javaClass} went wrong: ${e.message}")
            throw e
        }
    }

    companion object {
        /**
         * Built the same way as the metadata query key, differing only in its name string.
         */
        val KEY = ConditionInfo.Key("Core.Platform", 1)
        val key: ConditionInfo.Key get() = KEY
    }

    @Serializable
    data class PlatformData(val platform: String) : KiboSerializable<PlatformData> {
        override fun getSerializer(): KSerializer<PlatformData> {
            return PlatformData.serializer()
        }
    }
}
