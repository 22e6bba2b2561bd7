/*
 * Decides whether a condition's expected registration state matches the stored one, where a
 * non-null, non-blank registration entry in Thuzi project storage counts as registered. parse
 * turns the condition's JSON parameters into ThuziRegisteredConditionData. evaluate compares that
 * data once against the current stored value, while evaluateFlow repeats the comparison for each
 * value the storage flow emits.
 */
package com.allevan.thuzi.registration

import com.allevan.core.conditions.ConditionInfo
import com.allevan.core.conditions.conditionchecker.ParameterizedCondition
import com.allevan.core.data.KiboSerializable
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.thuzi.localstorage.thuziStorage
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.exception
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Checks if the user is registered with Thuzi or not
 *
 *
 * @property isRegistered: true if the user is registered with Thuzi, false otherwise
 */
class ThuziRegisteredCondition(
    private val localStorage: UrlParameterSubstitutor,
) : ParameterizedCondition<ThuziRegisteredCondition.ThuziRegisteredConditionData>() {

    @Serializable
    data class ThuziRegisteredConditionData(
        val isRegistered: Boolean,
    ) : KiboSerializable<ThuziRegisteredConditionData> {
        override fun getSerializer(): KSerializer<ThuziRegisteredConditionData> = serializer()
    }

    /**
     * Built once at construction. Null, empty and whitespace-only entries all map to false.
     */
    private val registeredFlow = localStorage.projectStorage
        .thuziStorage()
        .registrationEntry()
        .flow()
        .map { !it.isNullOrBlank() }

    override fun evaluate(parameter: ThuziRegisteredConditionData): Boolean {
        // This compares for equality rather than truth, so isRegistered = false holds while the
        // entry is blank: stored "" gives false == false, which is true.
        return parameter.isRegistered == isRegisteredInStorage()
    }

    override fun evaluateFlow(parameter: ThuziRegisteredConditionData): Flow<Boolean> {
        // A parameter of false emits true while the entry stays blank, and false once a value is
        // stored.
        return registeredFlow.map { it == parameter.isRegistered }
    }

    override fun parse(conditionParameters: JsonElement): ThuziRegisteredConditionData {
        // The Json instance comes from the dependency resolver
        val json = Resolvers.requireInstance(AppHolder.resolver.resolve(Json::class, Unit, Params())) as Json
        return try {
            json.decodeFromJsonElement<ThuziRegisteredConditionData>(conditionParameters)
        } catch (e: SerializationException) {
            AppHolder.resolver.logger.exception("JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}")
            // The exception is rethrown after logging, so a malformed parameter fails parsing
            // instead of producing a default.
            throw e
        }
    }

    private fun isRegisteredInStorage(): Boolean {
        return !localStorage.projectStorage
            .thuziStorage()
            .registrationEntry()
            .value()
            .isNullOrBlank()
    }

    companion object {
        val KEY = ConditionInfo.Key("Thuzi.Registration", 1)

        /** Same as [KEY], under the names its callers use. */
        val key: ConditionInfo.Key get() = KEY
        fun key(): ConditionInfo.Key = KEY
        fun conditionKey(): ConditionInfo.Key = KEY
    }
}
