/*
 * Adapts a condition whose JSON parameters are parsed into a typed value before evaluation. Both
 * check and checkFlow reject null params with MissingParamsException, then run parse and the
 * matching evaluate method. They turn a SerializationException or ClassCastException into
 * ConditionSerializationException, keeping the original message or using a fallback that names the
 * params.
 */
package com.allevan.core.conditions.conditionchecker

import com.allevan.core.conditions.ConditionSerializationException
import com.allevan.core.conditions.MissingParamsException
import com.allevan.core.data.KiboSerializable
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement

abstract class ParameterizedCondition<T : KiboSerializable<T>> : ConditionEvaluator {
  abstract fun parse(conditionParameters: JsonElement): T
  abstract fun evaluate(parameter: T): Boolean
  abstract fun evaluateFlow(parameter: T): Flow<Boolean>

  /**
   * Only exceptions thrown while parse runs or the flow is built are wrapped here; errors raised
   * later, while the returned flow is collected, pass through unchanged.
   */
  override fun checkFlow(params: JsonElement?): Flow<Boolean> {
    if (params == null) throw MissingParamsException
    return try {
      evaluateFlow(parse(params))
    } catch (e: SerializationException) {
      throw ConditionSerializationException(
        e.message ?: "While parsing $params something went wrong",
      )
    } catch (e: ClassCastException) {
      throw ConditionSerializationException(
        e.message ?: "While parsing $params and then casting it, something went wrong",
      )
    }
  }

  override fun check(params: JsonElement?): Boolean {
    if (params == null) throw MissingParamsException
    return try {
      evaluate(parse(params))
    } catch (e: SerializationException) {
      throw ConditionSerializationException(
        e.message ?: "While parsing $params something went wrong",
      )
    } catch (e: ClassCastException) {
      throw ConditionSerializationException(
        e.message ?: "While parsing $params and then casting it, something went wrong",
      )
    }
  }
}
