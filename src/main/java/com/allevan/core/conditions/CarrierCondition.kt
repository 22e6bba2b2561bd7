/*
 * Decides whether the carrier string given at construction is among the carriers listed in a
 * condition's JSON parameters. parse decodes the JsonElement into CarrierData using a Json
 * resolved through AppHolder, after which evaluate, or evaluateFlow for a one-value stream, checks
 * membership.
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

class CarrierCondition(
    private val carrier: String
) : ParameterizedCondition<CarrierCondition.CarrierData>() {

    companion object {
        val KEY = ConditionInfo.Key(
            name = "Core.Carrier",
            version = 1,
        )
        val key: ConditionInfo.Key get() = KEY
    }

    /**
     * Exact string comparison, so an empty carriers list matches nothing.
     */
    override fun evaluate(parameter: CarrierData): Boolean = carrier in parameter.carriers

    override fun evaluateFlow(parameter: CarrierData): Flow<Boolean> = flowOf(evaluate(parameter))

    override fun parse(conditionParameters: JsonElement): CarrierData {
        // The Json is resolved afresh on each call and cast, so a result that is not a Json throws
        // ClassCastException.
        val json = Resolvers.getOrThrow(
            AppHolder.resolver.resolve(Json::class, Unit, Params())
        ) as Json
        // Failures are logged before being rethrown
        return try {
            // A missing carriers field or a value that is not an array makes decoding throw a
            // SerializationException, which is handled below.
            json.decodeFromJsonElement(json.serializersModule.serializer<CarrierData>(), conditionParameters)
        } catch (e: SerializationException) {
            AppHolder.resolver.logger.error(
                "JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}"
            )
            throw e
        }
    }

    @Serializable
    data class CarrierData(
        val carriers: List<String>
    ) : KiboSerializable<CarrierData> {
        override fun getSerializer(): KSerializer<CarrierData> = serializer()
    }
}
