package com.allevan.core.conditions.conditionchecker

import com.allevan.core.conditions.ConditionInfo
import com.allevan.core.conditions.ConditionSet
import com.allevan.core.conditions.parser.PredicateParser
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.logging.debug
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

/**
 * Parses the set's predicate with [predicateParser] and evaluates it over the set's conditions,
 * each built by [conditionResolver] from its key and the current [metadataState]. A condition with
 * no evaluator, or whose evaluator throws, counts as its [ConditionInfo.fallback].
 */
class ConditionCheckerImpl(
  private val predicateParser: PredicateParser,
  private val conditionResolver: ConditionResolver,
) : ConditionSetChecker {

  override val metadataState: MutableStateFlow<JsonElement?> = MutableStateFlow(null)

  override fun isSatisfied(conditionSet: ConditionSet): Boolean =
    predicateParser.create(conditionSet.predicate).check(
      conditionSet.conditions.mapValues { (id, info) -> { check(id, info) } }
    )

  /**
   * Conditions are rebuilt with the new metadata each time [metadataState] changes.
   */
  @OptIn(ExperimentalCoroutinesApi::class)
  override fun observeSatisfied(conditionSet: ConditionSet): Flow<Boolean> =
    predicateParser.create(conditionSet.predicate).checkFlow(
      conditionSet.conditions.mapValues { (id, info) ->
        metadataState.flatMapLatest { checkFlow(id, info, it ?: JsonNull) }
      }
    )

  private fun check(id: String, info: ConditionInfo): Boolean = try {
    conditionResolver.create(info.key, metadataState.value ?: JsonNull)?.check(info.params) ?: info.fallback
  } catch (e: Exception) {
    fallback(id, info, e)
  }

  private fun checkFlow(id: String, info: ConditionInfo, metadata: JsonElement): Flow<Boolean> = try {
    (conditionResolver.create(info.key, metadata)?.checkFlow(info.params) ?: flowOf(info.fallback))
      .catch { emit(fallback(id, info, it)) }
  } catch (e: Exception) {
    flowOf(fallback(id, info, e))
  }

  private fun fallback(id: String, info: ConditionInfo, e: Throwable): Boolean {
    AppHolder.app.log.debug("Condition $id (${info.key}) failed, using fallback ${info.fallback}", throwable = e)
    return info.fallback
  }
}
