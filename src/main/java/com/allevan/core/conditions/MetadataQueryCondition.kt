/*
 * Evaluates a query string against a JSON metadata document and reports whether the result is
 * truthy. Callers push new metadata into state, which starts as JsonNull. evaluate reads the
 * current value once, while evaluateFlow produces a fresh result for each emission of that
 * StateFlow. parse turns raw parameters into MetadataQueryData using the Json instance taken from
 * the app resolver, and it logs decoding failures before rethrowing them.
 */
package com.allevan.core.conditions

import com.allevan.core.conditions.conditionchecker.ParameterizedCondition
import com.allevan.core.data.KiboSerializable
import com.allevan.core.json.JsonQuery
import com.allevan.core.json.isTruthy
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.debug
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.decodeFromJsonElement

class MetadataQueryCondition : ParameterizedCondition<MetadataQueryCondition.MetadataQueryData>() {
    // Metadata the queries are evaluated against
    private val jsonState: MutableStateFlow<JsonElement> = MutableStateFlow(JsonNull)
    /**
     * Returns the mutable flow itself, so holders can assign new metadata directly.
     */
    val state get() = jsonState

    override fun evaluate(parameter: MetadataQueryData): Boolean {
        return JsonQuery.instance.query(parameter.query).apply(jsonState.value).isTruthy()
    }

    // Re-evaluates the query each time the metadata changes
    override fun evaluateFlow(parameter: MetadataQueryData): Flow<Boolean> {
        // The emitted value is ignored and evaluate re-reads jsonState.value. A StateFlow skips
        // values equal to the current one, so assigning identical metadata causes no
        // re-evaluation.
        return state.map {
            evaluate(parameter)
        }
    }

    override fun parse(conditionParameters: JsonElement): MetadataQueryData {
        val json: Json = Resolvers.unwrap(
            AppHolder.resolver().resolve(
                Json::class,
                Unit,
                Params(),
            ),
        )

        // Rethrowing means a malformed parameter, such as a missing query field, reaches the
        // caller as an error rather than yielding a condition.
        return try {
            json.decodeFromJsonElement<MetadataQueryData>(conditionParameters)
        } catch (e: SerializationException) {
            AppHolder.resolver().logger.debug("JsonElement decoding of ${KiboSerializable.javaClass} went wrong: ${e.message}")
            throw e
        }
    }

    companion object {
        val KEY = ConditionInfo.Key("Core.MetadataQuery", 1)
        val key: ConditionInfo.Key get() = KEY
    }

    @Serializable
    data class MetadataQueryData(val query: String) : KiboSerializable<MetadataQueryData> {
        override fun getSerializer(): KSerializer<MetadataQueryData> {
            return MetadataQueryData.serializer()
        }
    }
}
