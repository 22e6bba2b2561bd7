/*
 * Parses filter query text into a FilteringPredicate tree using parser combinators.
 * topLevelPredicate is the entry point: it reads an expression, accepts trailing whitespace, then
 * requires end of input. An expression chains predicates with AND or OR. A predicate is a FILTER
 * name, a TAG name or a parenthesised expression, so group and expression recurse into each other.
 */
package com.allevan.interfacekit.filtering

import com.allevan.interfacekit.filtering.FilteringPredicate.Filter
import com.allevan.interfacekit.filtering.FilteringPredicate.Logic
import com.allevan.interfacekit.filtering.FilteringPredicate.Operator
import com.allevan.interfacekit.filtering.FilteringPredicate.Tag
import com.allevan.parsimonious.ParseFailure
import com.allevan.parsimonious.ParserState
import com.allevan.parsimonious.andThen
import com.allevan.parsimonious.anyOf
import com.allevan.parsimonious.char
import com.allevan.parsimonious.concat
import com.allevan.parsimonious.endOfInput
import com.allevan.parsimonious.keepLeft
import com.allevan.parsimonious.keepRight
import com.allevan.parsimonious.literal
import com.allevan.parsimonious.oneOrMore
import com.allevan.parsimonious.or
import com.allevan.parsimonious.thenReturn
import com.allevan.parsimonious.zeroOrMore

private val optionalWhitespace = zeroOrMore { it.isWhitespace() }
private val whitespaces = oneOrMore { it.isWhitespace() }

private val andOperator = (literal("AND") thenReturn Operator.AND)
private val orOperator = (literal("OR") thenReturn Operator.OR)

private val tagName = oneOrMore(
    anyOf(
        Char::isAlpha,
        Char::isNumeric
    )
)

/**
 * Unlike tagName, the first character must be a letter, '_' or '-', so "TAG 42" parses but "FILTER
 * 42" fails.
 */
private val filterName = concat(
    oneOrMore { it.isAlpha() },
    zeroOrMore(
        anyOf(
            Char::isAlpha,
            Char::isNumeric
        )
    )
)

internal val topLevelPredicate = expression keepLeft optionalWhitespace keepLeft endOfInput()

/**
 * filter, tag and group are getters rather than stored vals, so they are built on each access. A
 * plain val declared below this line would still be null when this initializer runs.
 */
private val predicate: (ParserState<Char>) -> FilteringPredicate = filter or
        tag or
        group

private val filter: (ParserState<Char>) -> FilteringPredicate
    get() = (literal("FILTER") keepRight whitespaces keepRight filterName) andThen { Filter(it) }

// Parses a predicate followed by any number of "AND"/"OR" predicates, combined from left to right.
private val expression: ParserState<Char>.() -> FilteringPredicate
    get() = {
        var leftHand: FilteringPredicate = parse(predicate)
        try {
            while (true) {
                // AND and OR share one precedence, so "TAG a OR TAG b AND TAG c" becomes
                // Logic(Logic(a OR b) AND c). The loop ends only through a ParseFailure.
                leftHand = transact {
                    Logic(
                        left = leftHand,
                        operator = parse(optionalWhitespace keepRight (andOperator or orOperator) keepLeft whitespaces),
                        right = parse(predicate)
                    )
                }
            }
        } catch (failure: ParseFailure) {
            // No further operator: the expression ends with the last parsed predicate.
        }
        leftHand
    }

private val group: (ParserState<Char>) -> FilteringPredicate
    get() = char('(') keepRight expression.keepLeft(optionalWhitespace) keepLeft char(')')

private val tag: (ParserState<Char>) -> FilteringPredicate
    get() = (literal("TAG") keepRight whitespaces keepRight tagName) andThen { Tag(it) }

// ASCII letters, '_' and '-'
private fun Char.isAlpha(): Boolean {
    // '{' and '[' are the characters just after 'z' and 'Z', so these half-open ranges cover a-z
    // and A-Z.
    return ('a' <= this && this < '{') ||
            ('A' <= this && this < '[') ||
            this == '_' || this == '-'
}

private fun Char.isNumeric(): Boolean {
    return (('0' <= this && this < ':') )
}
