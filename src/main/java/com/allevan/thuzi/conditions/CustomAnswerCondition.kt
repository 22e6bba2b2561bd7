/*
 * Evaluates a condition on the attendee's custom answers. parse decodes the JSON parameters into
 * the wanted answer. evaluate and evaluateFlow then check whether any stored answer value equals
 * it. Both read the state property of the "thuzi" storage node. Matching looks only at the values,
 * so the question key plays no part, and the comparison is exact string equality.
 */
package com.allevan.thuzi.conditions

import com.allevan.core.conditions.ConditionInfo
import com.allevan.core.conditions.conditionchecker.ParameterizedCondition
import com.allevan.core.data.KiboSerializable
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.thuzi.localstorage.BadgeLocalStorage
import com.allevan.toolkit.App
import com.allevan.toolkit.di.resolver.LazyResolver
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Custom answer condition: true when the attendee gave `customAnswer` to one of the custom
 * questions (the answers the attendee service stored).
 */
internal class CustomAnswerCondition(
    private val localStorage: LazyResolver<UrlParameterSubstitutor>,
) : ParameterizedCondition<CustomAnswerCondition.CustomAnswerConditionData>() {

    /**
     * This is a getter, so each access resolves the storage again and builds the node instead of
     * caching it.
     */
    private val state get() = BadgeLocalStorage.of(localStorage.resolve().projectStorage).state

    override fun evaluate(parameter: CustomAnswerConditionData): Boolean =
        parameter.customAnswer in state.value.answers.values

    /**
     * The result is re-evaluated on every stored-state change. For example, answers {"0": "Yes"}
     * with customAnswer "Yes" give true, while "yes" gives false.
     */
    override fun evaluateFlow(parameter: CustomAnswerConditionData): Flow<Boolean> =
        state.flow.map { parameter.customAnswer in it.answers.values }

    /**
     * Expects a JSON object with a customAnswer string; a missing field makes decoding throw.
     */
    override fun parse(conditionParameters: JsonElement): CustomAnswerConditionData =
        App.resolve<Json>().decodeFromJsonElement(CustomAnswerConditionData.serializer(), conditionParameters)

    @Serializable
    internal data class CustomAnswerConditionData(
        val customAnswer: String,
    ) : KiboSerializable<CustomAnswerConditionData> {
        override fun getSerializer(): KSerializer<CustomAnswerConditionData> = serializer()
    }

    companion object {
        /** ConditionsAssembly binds the condition under this key. */
        val key = ConditionInfo.Key("Thuzi.CustomAnswer", 1)
    }
}
