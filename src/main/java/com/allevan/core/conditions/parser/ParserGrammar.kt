/*
 * Defines the grammar for condition predicates: identifiers become IdPredicate, NOT wraps an atom
 * in NotPredicate, parentheses group a chain, and AND or OR join atoms into LogicPredicate. An
 * expression is one operator chain, then optional whitespace, then end of input. Negation and
 * parenthesized call back into atom and the chain parser, which makes the grammar recursive.
 */
package com.allevan.core.conditions.parser

import com.allevan.parsimonious.ParseException
import com.allevan.parsimonious.ParseState
import com.allevan.parsimonious.andThen
import com.allevan.parsimonious.anyOf
import com.allevan.parsimonious.charWhere
import com.allevan.parsimonious.concat
import com.allevan.parsimonious.endOfInput
import com.allevan.parsimonious.except
import com.allevan.parsimonious.literal
import com.allevan.parsimonious.literalChar
import com.allevan.parsimonious.oneOrMore
import com.allevan.parsimonious.or
import com.allevan.parsimonious.skipThen
import com.allevan.parsimonious.thenReturn
import com.allevan.parsimonious.thenSkip
import com.allevan.parsimonious.trailedBy
import com.allevan.parsimonious.transactional
import com.allevan.parsimonious.zeroOrMore

internal val optionalWhitespace = zeroOrMore(Char::isWhitespace)
internal val requiredWhitespace = oneOrMore(Char::isWhitespace)

// Letters, underscore and hyphen
private fun Char.isAlpha(): Boolean = this in 'a'..'z' || this in 'A'..'Z' || this == '_' || this == '-'

private fun Char.isNumeric(): Boolean = this in '0'..'9'

/**
 * Identifiers start with a letter, underscore or hyphen and may then contain digits; the three
 * keywords are excluded so they are read as operators.
 */
private val identifier = charWhere(Char::isAlpha)
  .concat(zeroOrMore(anyOf(Char::isAlpha, Char::isNumeric)))
  .except(literal("NOT")) // Reserved Keyword
  .except(literal("AND")) // Reserved Keyword
  .except(literal("OR")) // Reserved Keyword
  .andThen(::IdPredicate)
private val andOperator = literal("AND") thenReturn LogicOperator.AND
private val orOperator = literal("OR") thenReturn LogicOperator.OR
private val atom: (ParseState<Char>) -> Predicate = negation() or identifier or parenthesized()

// a AND (b OR c)...
// a OR (b AND c)...
internal fun operatorChain() = ::parseOperatorChain

// NOT a
internal fun negation() = transactional(::parseNegation)

// ( (a AND (b OR c))... )
internal fun parenthesized() =
  (literalChar('(') skipThen (operatorChain() trailedBy optionalWhitespace)) thenSkip literalChar(')')

// a AND (b OR NOT c), followed only by optional whitespace
internal val expression = (operatorChain() trailedBy optionalWhitespace) thenSkip endOfInput()

/**
 * AND and OR have equal precedence and group to the left: for "a AND b OR c" the loop yields
 * LogicPredicate(LogicPredicate(a, AND, b), OR, c). The first attempt that cannot read an operator
 * followed by an atom throws ParseException, which ends the loop and returns the chain built so
 * far.
 */
private fun parseOperatorChain(ctx: ParseState<Char>): Predicate {
  var result: Predicate = ctx.parse(atom)
  try {
    while (true) {
      result = ctx.transact {
        val op = parse(optionalWhitespace skipThen ((andOperator or orOperator) trailedBy requiredWhitespace))
        LogicPredicate(result, op, parse(atom))
      }
    }
  } catch (e: ParseException) {
    // The operator transaction aborted.
  }
  return result
}

private fun parseNegation(ctx: ParseState<Char>): NotPredicate {
  ctx.parse(literal("NOT") thenSkip requiredWhitespace)
  return ctx.parse(atom andThen ::NotPredicate)
}
