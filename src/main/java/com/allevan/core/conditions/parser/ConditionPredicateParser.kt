/*
 * Turns a predicate string into a Predicate with the grammar's expression parser. On any failure
 * it rethrows when isEnabled is true; otherwise it logs at debug level and returns a
 * FalsePredicate.
 */
package com.allevan.core.conditions.parser

import com.allevan.toolkit.versionprovider.VersionProvider
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.logging.debug
import com.allevan.parsimonious.ParseState

class ConditionPredicateParser(
  private val buildConfigProvider: VersionProvider,
) : PredicateFactory {
  override fun create(predicate: String): Predicate {
    return try {
      ParseState.of(predicate).parse(expression)
    } catch (e: Throwable) {
      if (buildConfigProvider.isEnabled) {
        throw e
      } else {
        val log = AppHolder.app.log
        log.debug("Exception parsing predicate \"$predicate\"", throwable = e)
        FalsePredicate() // Unparsable predicates will always receive a default false
      }
    }
  }
}
