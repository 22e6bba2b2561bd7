/*
 * Checks whether one region id is or is not among the region ids held in location local storage,
 * either once or as a stream. The parameters come from JSON through parse, which decodes them with
 * a Json resolved from dependencies. evaluate and evaluateFlow both hand the parsed data and a
 * region set to matchesRegions, so the one-off check and the stream agree for the same set.
 */
package com.allevan.core.location

import com.allevan.core.conditions.ConditionInfo
import com.allevan.core.conditions.conditionchecker.ParameterizedCondition
import com.allevan.core.data.KiboSerializable
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.localstorage.localStorage
import com.allevan.core.localstorage.store
import com.allevan.core.location.localstorage.location
import com.allevan.toolkit.dependencies
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.requireResolved
import com.allevan.toolkit.logging.debug
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Condition checking whether the user is inside (or outside) the given region
 */
internal class LocationRegionCondition(
    localStorage: UrlParameterSubstitutor
) : ParameterizedCondition<LocationRegionCondition.LocationRegionConditionData>() {
    /**
     * In JSON the fields are named region and inside; both are required, so a missing one makes
     * decoding throw.
     */
    @Serializable
    internal data class LocationRegionConditionData(
        @SerialName("region")
        val regionId: Int,
        @SerialName("inside")
        val isInside: Boolean
    ) : KiboSerializable<LocationRegionConditionData> {
        override fun getSerializer(): KSerializer<LocationRegionConditionData>
            = Companion.serializer()
    }

    companion object {
        val KEY = ConditionInfo.Key("Core.Location.Region", 1)
        /**
         * Returns the same instance as KEY.
         */
        val key: ConditionInfo.Key get() = KEY
    }

    /**
     * Read once at construction; a StateFlow always holds a current value, which evaluate reads
     * without suspending.
     */
    private val regionsFlow: StateFlow<Set<Int>> =
        localStorage.store.localStorage().location().regions.flow

    override fun evaluate(parameter: LocationRegionConditionData): Boolean {
        return matchesRegions(parameter, regionsFlow.value)
    }

    override fun evaluateFlow(parameter: LocationRegionConditionData): Flow<Boolean> {
        // Emits a result each time the stored set changes, so distinct sets can still yield
        // repeated Boolean values.
        return regionsFlow.map { matchesRegions(parameter, it) }
    }

    override fun parse(conditionParameters: JsonElement): LocationRegionConditionData {
        // Resolved on each parse call rather than kept in a field.
        val json: Json = dependencies().resolve(Json::class, Unit, Params()).requireResolved()
        return try {
            json.decodeFromJsonElement<LocationRegionConditionData>(conditionParameters)
        } catch (e: SerializationException) {
            dependencies().logger.debug(
                "JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}"
            )
            // Rethrown after logging so the caller still sees the decoding failure.
            throw e
        }
    }

    // Whether the user's presence in the region is the expected one
    private fun matchesRegions(
        data: LocationRegionConditionData,
        currentRegions: Set<Int>
    ): Boolean {
        // Example: with regions {3, 7} and regionId 7 this is true, so isInside false returns
        // false; an empty set makes every inside check false.
        val isCurrentlyInside = currentRegions.any { it == data.regionId }

        return when (data.isInside) {
            true -> isCurrentlyInside
            false -> !isCurrentlyInside
        }
    }
}
