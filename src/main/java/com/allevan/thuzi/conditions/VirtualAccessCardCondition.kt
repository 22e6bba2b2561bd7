/*
 * Decides whether the badge state in local storage lists a given virtual access card. evaluate
 * reads the current state value once, while evaluateFlow maps the state flow so that a new Boolean
 * is emitted on each state change. In both, a null card list counts as false. parse turns the raw
 * JSON parameters into VirtualAccessCardConditionData, which the evaluating methods then receive.
 */
package com.allevan.thuzi.conditions

import com.allevan.core.conditions.ConditionInfo
import com.allevan.core.conditions.conditionchecker.ParameterizedCondition
import com.allevan.core.data.KiboSerializable
import com.allevan.core.localstorage.UrlParameterSubstitutor as LocalStorage
import com.allevan.thuzi.localstorage.BadgeLocalStorage
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.error
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Virtual Access card condition.
 */
internal class VirtualAccessCardCondition(
    private val localStorage: LocalStorage
) : ParameterizedCondition<VirtualAccessCardCondition.VirtualAccessCardConditionData>() {

    companion object {
        /**
         * ConditionsAssembly binds this condition under this key, which pairs the name with
         * version 1.
         */
        val KEY = ConditionInfo.Key("Thuzi.VirtualAccessCard", 1)
    }

    /** @InheritDoc */
    override fun evaluate(parameter: VirtualAccessCardConditionData) =
        localStorage.storage().BadgeLocalStorage().state().value().virtualAccessCards
            ?.contains(parameter.virtualAccessCard) ?: false

    /** @InheritDoc */
    override fun evaluateFlow(parameter: VirtualAccessCardConditionData) =
        localStorage.storage().BadgeLocalStorage().state().flow().map { state ->
            state.virtualAccessCards?.contains(parameter.virtualAccessCard) ?: false
        }

    /** @InheritDoc */
    override fun parse(conditionParameters: JsonElement): VirtualAccessCardConditionData {
        // Json comes from the global AppHolder resolver on each call, not from the constructor.
        val json = AppHolder.resolver.resolve<Json>()
        return try {
            // For example, {"virtualAccessCard": "A1"} yields data holding "A1", while a missing
            // field throws SerializationException.
            json.decodeFromJsonElement<VirtualAccessCardConditionData>(conditionParameters)
        } catch (e: SerializationException) {
            AppHolder.resolver.logger.error(
                "JsonElement decoding of ${KiboSerializable.Companion::class.java} went wrong: ${e.message}"
            )
            // Logs first and then rethrows, so callers still see the failure and no fallback data
            // is returned.
            throw e
        }
    }

    @Serializable
    internal data class VirtualAccessCardConditionData(
        val virtualAccessCard: String
    ) : KiboSerializable<VirtualAccessCardConditionData> {
        override fun getSerializer(): KSerializer<VirtualAccessCardConditionData>
            = serializer()
    }
}
