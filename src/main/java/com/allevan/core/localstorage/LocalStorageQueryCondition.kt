/*
 * A condition that reads a project-scoped value from local storage, parses it as JSON and runs a
 * jq-style query on it. The condition holds when the query result is truthy. `parse` decodes the
 * condition's parameters into a key and a query string. `evaluate` resolves the storage objects on
 * each call and returns the result. `evaluateFlow` wraps one evaluation in a flow.
 */
package com.allevan.core.localstorage

import com.allevan.core.conditions.ConditionInfo
import com.allevan.core.conditions.conditionchecker.ParameterizedCondition
import com.allevan.core.data.KiboSerializable
import com.allevan.core.json.JsonQuery
import com.allevan.core.json.isTruthy
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Factory
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.debug
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.decodeFromJsonElement

internal class LocalStorageQueryCondition(
  private val lazyLocalStorage: Factory<UrlParameterSubstitutor>,
) : ParameterizedCondition<LocalStorageQueryCondition.LocalStorageQueryConditionData>() {
  /**
   * Query value at [LocalStorageQueryConditionData.key] with [LocalStorageQueryConditionData.query]
   * and check if result value is truthy as defined in jq (`A value is considered false if it is null or false; anything else is true.`).
   */
  override fun evaluate(parameter: LocalStorageQueryConditionData): Boolean {
    // The factory is resolved on every evaluation, not once when the condition is built.
    val substitutor = lazyLocalStorage.resolve()
    // The raw key is scoped to the current project's storage name before it is read.
    val keyForProject =
      PropertyKey(parameter.key).forProject(substitutor.getProjectStorage().getName().toString())
    val data = substitutor.localStorageContainer.read(keyForProject)
    // When nothing is stored under the key, the query runs against `JsonNull`; the condition is
    // not skipped.
    val jsonData = data?.let {
      val resolver: Resolver = AppHolder.get()
      val params = emptyArray<Any>()
      val json = Resolvers.get(resolver.resolve(Json::class, Unit, Params(*params))) as Json
      // Stored text that is not valid JSON is logged and rethrown, so `evaluate` throws instead of
      // returning false.
      try {
        json.decodeFromString<JsonElement?>(it)
      } catch (e: SerializationException) {
        AppHolder.get().logger.debug("String decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}")
        throw e
      }
    } ?: JsonNull

    val selected = JsonQuery.query(parameter.query).select(jsonData)

    return selected.isTruthy()
  }

  override fun evaluateFlow(
    parameter: LocalStorageQueryConditionData
  ): Flow<Boolean> {
    // The value is computed once, when this method is called, and emitted a single time, so later
    // storage changes do not reach the flow.
    return flowOf(evaluate(parameter))
  }

  override fun parse(conditionParameters: JsonElement): LocalStorageQueryConditionData {
    val resolver: Resolver = AppHolder.get()
    val params = emptyArray<Any>()
    val json = Resolvers.get(resolver.resolve(Json::class, Unit, Params(*params))) as Json
    return try {
      // Malformed parameters are logged and the exception is rethrown to the caller.
      json.decodeFromJsonElement<LocalStorageQueryConditionData>(conditionParameters)
    } catch (e: SerializationException) {
      AppHolder.get().logger.debug("JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}")
      throw e
    }
  }

  @Serializable
  data class LocalStorageQueryConditionData(
    val key: String,
    val query: String
  ) : KiboSerializable<LocalStorageQueryConditionData> {
    override fun getSerializer(): KSerializer<LocalStorageQueryConditionData> {
      return serializer()
    }
  }

  companion object {
    val KEY: ConditionInfo.Key = ConditionInfo.Key("Core.LocalStorageQuery", 1)
    /**
     * Returns the same instance as `KEY`.
     */
    val key: ConditionInfo.Key get() = KEY
  }
}
